/*
 * Result holder for a request: each constructor sets the result code, with a data object for
 * RESULT_OK or a message for RESULT_ERROR. The int constructor stores any code as given, including
 * RESULT_NO_RSPONSE, and request is left for the caller to set.
 */
package com.lx.pio;

public class PResult {
	public final static int RESULT_NO_RSPONSE=-1;
	public final static int RESULT_OK=0;
	public final static int RESULT_ERROR=1;
	
	
	public Protocol request;
	public int result=RESULT_NO_RSPONSE;
	public Object data;
	public String errorMsg;
	
	public PResult(Object data){
		this.result=RESULT_OK;
		this.data=data;
	}
	public PResult(String errorMsg){
		this.result=RESULT_ERROR;
		this.errorMsg=errorMsg;
	}	
	public PResult(int errorCode){
		this.result=errorCode;
	}
	
	public void setResultCode(int result) {
		this.result = result;
	}
	public int getResultCode() {
		return result;
	}
	public void setResultData(Object data) {
		this.data = data;
	}
	public Object getResultData() {
		return data;
	}
	public void setErrorMessage(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getErrorMessage() {
		return errorMsg;
	}
	
	
}
