/*
 * Manual scenarios against RTXSvrApi and RtxFactory, each method standalone with hard-coded
 * arguments, and main runs only getDeptName. The RTXSvrApi methods share one order: create the
 * object, call Init, act only if Init returns true, then call UnInit after the if block whether or
 * not Init succeeded. Where a return code is checked, 0 means success and any other value is
 * reported as failure. sendSms instead builds an RtxMsg and sends it through RtxFactory.
 */
package rtx;

import hz.integration.devin.rtx.RtxFactory;
import hz.integration.devin.rtx.bean.RtxMsg;

public class RTXTest {

	public static void main(String[] args) {
		getDeptName();
	}
	
	public static void  addUser() {
		//调用RTX，添加用户
		String userName = "demouser";
		String deptID = "1";
		String chsName = "demouser";
		String pwd = "<password>";
		int iRet=-1;
		// iRet stays -1 unless Init succeeds and addUser runs.
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
		//初始化接口对象成功后，添加用户
		if( RtxsvrapiObj.Init() )
		{		
			iRet =  RtxsvrapiObj.addUser(userName,deptID,chsName,pwd);
			if(iRet==0)
			{
				System.out.println("添加成功");
			}
			else
			{
				System.out.println("添加失败");
			}
		}
		//卸载接口对象
		RtxsvrapiObj.UnInit();

	}
	
	public static void addDept() {
		String deptId  = "1";
		String DetpInfo  ="测试";
		String DeptName= "TestDept2";
		String ParentDeptId= "0";
		int iRet=-1;
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
			// Arguments go as department id, info text, name and parent id.
			iRet =  RtxsvrapiObj.addDept(  deptId,  DetpInfo, DeptName, ParentDeptId) ;
				if(iRet==0)
				{
					System.out.println("添加部门成功");
				}
				else
				{
					System.out.println("添加部门失败");
				}
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
	
	public static void deleteDep() {
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
			// Takes a name string and an id string; only a result of 0 prints the first message.
			int iRet =  RtxsvrapiObj.deleteDept("示例单位","1") ;
				if(iRet==0)
				{
					System.out.println("添加部门成功");
				}
				else
				{
					System.out.println("添加部门失败");
				}
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
	public static void findOrg() {
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
			// Prints whatever getChildDepts returns for id 2, without inspecting it.
			System.out.println(RtxsvrapiObj.getChildDepts("2"));
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
	public static void getUser() {
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
        	// The loop needs a non-null array; an empty one prints nothing.
        	String[] users=RtxsvrapiObj.getDeptUsers("0");
        	for(int i=0;i<users.length;i++){
        		System.out.println(users[i]);
        	}
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
	public static void setDept() {
		
	}
	
	public static void getDeptName() {
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
        	// Prints the lookup result for one fixed department id.
        	System.out.println(RtxsvrapiObj.GetDeptName("18272"));
        
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
	
	
	public static void sendSm(){
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
        	// Receivers are passed as one comma-terminated string, followed by title, body and two
        	// flag strings.
        	RtxsvrapiObj.sendNotify("张三,","测试","测试.[查看|www.g.cn]","1","0");        
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
	
	public static void sendSms(){
    		// Does not use RTXSvrApi or its Init and UnInit pair; it prints the message text of
    		// the result sendRtxNotify returns.
    		RtxMsg rtxMsg=new RtxMsg();   			
    			rtxMsg.setReceivers("张三,");
    			rtxMsg.setTitle("智慧");
    			rtxMsg.setMsg("您在资源管理中心处有新任务");
    			System.out.println(RtxFactory.getRtx().sendRtxNotify(rtxMsg).getMsg());  		
    }
	
	public static void deleteA(){
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
        	 // The return code is ignored here.
        	 RtxsvrapiObj.deleteDept("0","1");        
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}

	public static void getUserDepid(){
		RTXSvrApi	RtxsvrapiObj = new RTXSvrApi();
        if( RtxsvrapiObj.Init() )
			{
        	
        	String[] childDepts=RtxsvrapiObj.getChildDepts("0");        
        	// Prints only the number of child departments, not their contents.
        	System.out.println(childDepts.length);
			}
		//卸载接口对象
		RtxsvrapiObj.UnInit();
	}
}
