/*
 * Serves two generated demo tables through Spring MVC as response bodies. /demo/list returns one
 * 100-row, 10-column table with headers c1 to c10, and /demo/mlist returns num copies of a 6-row,
 * 8-column table without headers. Each cell holds "test-" plus its row and column index, so row 3,
 * column 7 gives "test-3-7".
 */
package com.gw.ft.service;

import com.gw.ft.converter.TableResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/demo")
public final class DemoService {
	@RequestMapping(value="/list", method={RequestMethod.GET, RequestMethod.POST})
	public @ResponseBody TableResult demoList(@RequestParam(defaultValue="600000") String code) {
		List<String[]> res = new ArrayList<>();
		int rows=100,cols=10;
		for (int i = 0; i < rows; i++) {
			String[] tmp = new String[cols];
			for (int j=0;j<cols;j++) {
				tmp[j] = "test-"+i+"-"+j;
			}
			res.add(tmp);
		}
		// Header names count from 1 while cell indices count from 0, so column 0 is headed "c1"
		// and column 9 is headed "c10".
		String[] headers = new String[cols]; 
		for (int i=0; i<cols;i++) {
			headers[i]="c"+(i+1);
		}
		return new TableResult(res,headers);
	}
	
	
	@RequestMapping(value="/mlist", method={RequestMethod.GET, RequestMethod.POST})
	public @ResponseBody List<TableResult> demoMultiList(@RequestParam(defaultValue="600000") String code,
			@RequestParam(defaultValue="10") int num) {
		List<TableResult> multi = new ArrayList<TableResult>();
		List<String[]> res = new ArrayList<>();
		int rows=6,cols=8;
		for (int i = 0; i < rows; i++) {
			String[] tmp = new String[cols];
			for (int j=0;j<cols;j++) {
				tmp[j] = "test-"+i+"-"+j;
			}
			res.add(tmp);
		}
		
		// Every TableResult is built from the same res list, so all num tables carry identical
		// rows, and a num of 0 or less returns an empty list.
		for (int i=0;i<num;i++) {
			multi.add(new TableResult(res));
		}
		return multi;
	}
}
