/*
 * Validates an InfoInput and saves it through the project store from DbaFactory. Call canNext
 * first, then deal, and read getErrorMsg after either one returns false.
 */
package net.quavanex.maintence;

import net.ralnebex.file.dba.DbaFactory;

public class InfoInputDeal {
	private InfoInput infoInput;
	private String errorMsg = "";
	
	public InfoInputDeal(InfoInput infoInput){
		this.infoInput = infoInput;
	}
	/**
	 * Messages from canNext are appended, so repeated failed checks pile up; deal instead replaces
	 * the text with the exception message.
	 */
	public boolean canNext(){
		if(infoInput==null){
			errorMsg+="InfoInput must not null;";
			return false;
		}
		if(infoInput.getAdvice()==null||infoInput.getAdvice().trim().length()==0){
			errorMsg+="advice must not null";
			return false;
		}
		return true;
	}
	
	public boolean deal(){
		try {
			DbaFactory.getInstance().getProject().saveMaintenance(infoInput);
		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = e.getMessage();
			return false;
		}
		return true;
	}
	public String getErrorMsg(){
		return this.errorMsg;
	}
}
