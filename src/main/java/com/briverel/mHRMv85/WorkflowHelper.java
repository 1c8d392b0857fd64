/*
 * Runs workflow service calls on background tasks for a PrototypeProfile screen and reports each
 * outcome back to it. Every init method starts one AsyncTask. The task fills a shared field
 * (pendingModules or moduleSummary) off the UI thread, then signals the profile through
 * sendCommand, changePage or showMessage, and the profile reads the getters afterwards. Approve
 * and reject refresh the module recorded by the last initModule call, so initModule must come
 * first. The tasks need the profile constructor, because the no-argument one leaves the service,
 * profile and context unset.
 */
package com.briverel.mHRMv85;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.briverel.mHRMv85.model.workflow.ModuleSummary;
import com.briverel.mHRMv85.model.workflow.PendingModule;
import com.briverel.mHRMv85.services.WorkflowService;

public class WorkflowHelper extends mHRMActivity {
	private WorkflowService workflowService;
	private PendingModule[] pendingModules;
	private ModuleSummary moduleSummary;
	private String moduleCode;
	private PrototypeProfile ppt;
	private Context contx;

	/**
	 * Takes the context from the profile and builds the service that the pending, approve and
	 * reject tasks share.
	 */
	public WorkflowHelper(PrototypeProfile ppt) {
		this.ppt=ppt;
		contx=ppt.getApplicationContext();
		workflowService=new WorkflowService(contx);
	}
	
	public WorkflowHelper() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns at once; the caller learns the result from the command "getPendingModules" or
	 * "noPendingModules" and then reads getPendingModules.
	 */
	public void initWorkflow(){
		new WorkflowPendingHelper().execute();
	}
	
	/**
	 * Records the code so that later approve and reject tasks can refresh this same module.
	 */
	public void initModule(String moduleCode){
		this.moduleCode=moduleCode;
		new WorkflowModuleHelper(moduleCode).execute();
	}
	
	public void initApprove(String ID,String comment){
		new WorkflowApproveHelper(ID,comment).execute();
	}
	
	public void initReject(String ID,String comment){
		new WorkflowRejectHelper(ID,comment).execute();
	}
	
	public PendingModule[] getPendingModules(){
		return pendingModules;
	}
	
	public ModuleSummary getModuleSummary(){
		return moduleSummary;
	}
	
	public String getCurrentModuleCode(){
		return moduleCode;
	}
	
	private class WorkflowPendingHelper extends AsyncTask<Void,Void,Void>{
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Writes the outer field from the background thread; it is safe to read only after
			// onPostExecute has sent its command.
			pendingModules = workflowService.getPendingModule();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The error case also sends "noPendingModules", so the page clears its list and then
			// shows the service message.
			if(workflowService.hasException){
				ppt.sendCommand("noPendingModules");
				ppt.showMessage(workflowService.message);
			}
			else{
				if(pendingModules==null){
					ppt.sendCommand("noPendingModules");
				}
				else{
					ppt.sendCommand("getPendingModules");
				}
			}
		}
		
	}
	
	private class WorkflowModuleHelper extends AsyncTask<Void,Void,Void>{
		private String moduleCode;
		
		WorkflowModuleHelper(String moduleCode) {
			this.moduleCode=moduleCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Replaces the shared service with a new instance, so later approve and reject tasks
			// use it and check its hasException flag.
			workflowService = new WorkflowService(contx);
			moduleSummary = workflowService.getModuleSummary(moduleCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(workflowService.hasException){
				ppt.showMessage(workflowService.message);
			}
			else {
				// An empty summary list moves the page to "approval", and one with entries moves
				// it to "absense".
				if(moduleSummary.moduleSummary.size()==0){
					ppt.changePage("approval");
				}
				else{
					ppt.changePage("absense");
				}
			}
		}
		
	}
	
	private class WorkflowApproveHelper extends AsyncTask<Void,Void,Void>{
		private String ID;
		private String comment;
		private String message;
		
		WorkflowApproveHelper(String ID,String comment) {
			this.comment=comment;
			this.ID=ID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			message=workflowService.approveApplication(ID, comment);
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(workflowService.hasException){
				ppt.showMessage(workflowService.message);
			}
			else {
				ppt.showMessage(message);
				// A substring match, so "Approved successfully" counts. The page switches to
				// "absense" at once, while the refresh task changes the page again when it
				// finishes.
				if(message.contains("success")){
					new WorkflowModuleHelper(moduleCode).execute();
					ppt.changePage("absense");
				}
			}
		}
		
	}
	
	private class WorkflowRejectHelper extends AsyncTask<Void,Void,Void>{
		private String ID;
		private String comment;
		private String message;
		
		WorkflowRejectHelper(String ID,String comment) {
			this.comment=comment;
			this.ID=ID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			message=workflowService.rejectApplication(ID, comment);
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(workflowService.hasException){
				ppt.showMessage(workflowService.message);
			}
			else {
				ppt.showMessage(message);
				// A reply mentioning "comment" leaves the page as it is. Any other text, for
				// example "Rejected", reloads the current module.
				if(message.contains("comment")){
					//do nothing
				}
				else{
					new WorkflowModuleHelper(moduleCode).execute();
				}
			}
		}
		
	}
	
}
