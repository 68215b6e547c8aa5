/*
 * Manual check of the RTX server API: initialises it, prints the session key for "demo_user" if
 * that succeeds, then always uninitialises.
 */
package hz.integration.devin.rtx;

import java.sql.SQLException;

import rtx.RTXSvrApi;

public class Test {

	public Test() {

	}

	public static void main(String[] args) throws SQLException {
		RTXSvrApi RtxsvrapiObj = new RTXSvrApi();

		Boolean result;
		String strText;

		result = RtxsvrapiObj.Init();
		if (result) {
			strText = RtxsvrapiObj.getSessionKey("demo_user");
			System.out.println(strText);
		}
		RtxsvrapiObj.UnInit();
	}
}
