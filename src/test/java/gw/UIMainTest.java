package gw;

import org.junit.Assert;
import org.junit.Test;

public class UIMainTest {

	/**
	 * Test method for {@link gw.UIMain#exec()}.
	 */
	@Test
	public final void testExec() {
		String[] params = {"post","http://10.11.7.69:8080/BondFormulaService/SaleBuyToIn/t","a=10&b=3"};
		UIMain ui = new UIMain();
		ui.setAppParams(params);
		int rt = ui.exec();
		Assert.assertEquals(0, rt);
		UIMain ui2 = new UIMain();
		String[] params2 = {"get","http://10.11.7.69:8080/BondFormulaService/SaleBuyToIn/t?a=10&b=3"};
		ui2.setAppParams(params2);
		int rt2 = ui2.exec();
		Assert.assertEquals(0, rt2);
		Assert.assertEquals(ui.getResultBuffer(), ui2.getResultBuffer());
	}
	
	@Test
	public void testExecMulti() {
		String[] params = {"post","http://127.0.0.1:8080/DemoService/demo/mlist","num=2"};
		UIMain ui = new UIMain();
		ui.setAppParams(params);
		int rt = ui.exec();
		Assert.assertEquals(0, rt);
		
	}

}
