/*
 * Spring bean post-processor that, after each AnnotationMethodHandlerAdapter bean is initialised,
 * gives it a new converter array: the old converters plus a new DzhStreamConverter at the end.
 * Other beans pass through unchanged.
 */
package com.gw.ft.converter;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;

@Component
public class RegConverters implements BeanPostProcessor {
	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) {
		if (AnnotationMethodHandlerAdapter.class.isInstance(bean)) {
			HttpMessageConverter<?>[] converters = ((AnnotationMethodHandlerAdapter) bean)
					.getMessageConverters();
			DzhStreamConverter dzh = new DzhStreamConverter();
			int len = converters.length;
			// Because it is appended last, the new converter is used only when no earlier
			// converter can write the return value for the requested media type.
			HttpMessageConverter<?>[] ncs = new HttpMessageConverter[len + 1];
			System.arraycopy(converters, 0, ncs, 0, len);
			ncs[len] = dzh;
			((AnnotationMethodHandlerAdapter) bean).setMessageConverters(ncs);
		}
		return bean;
	}
}
