/*
 * Lazily creates one shared Rtx, chosen once from C3p0Config: Rtx2009 when useRtx is set,
 * otherwise WithOutRtx. The null check is repeated inside the lock so a caller who waited there
 * sees an instance created meanwhile instead of replacing it.
 */
package hz.integration.devin.rtx;

import net.ralnebex.file.dbo.C3p0Config;

public class RtxFactory {
	private static  Rtx rtx= null;
	private static Object lock =new Object();
	public static Rtx getRtx(){
		if(rtx == null){
			synchronized(lock){
				if(rtx == null){
					C3p0Config config = new C3p0Config();
					if(config.isUseRtx()){
						rtx = new Rtx2009();
					}else{
						System.out.println("配置文件找到与rtx 相关的配置 pims中的 useRtx 项目");
						rtx = new WithOutRtx();
					}
				}
			}
		}
		return rtx;
	}
}
