/*
 * Runs workflow calls for a PrototypeProfile screen off the UI thread and reports back to it. Each
 * init method starts one AsyncTask, whose doInBackground calls WorkflowService and stores the
 * result in an outer field. Its onPostExecute then checks the service's hasException and message
 * and tells the profile through sendCommand, changePage or showMessage. The profile reads the
 * stored results through the getters. Approve and reject reload the module last opened by
 * initModule, so the reload uses whatever code initModule stored.
 */
package com.briverel.mHRM;

import com.briverel.mHRMv85.mHRMActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.briverel.mHRM.model.workflow.ModuleSummary;
import com.briverel.mHRM.model.workflow.PendingModule;
import com.briverel.mHRM.services.WorkflowService;

public class WorkflowHelper extends mHRMActivity {
	
	private WorkflowService workflowService;
	private Context contx;
	private PendingModule[] pendingModules;
	private ModuleSummary moduleSummary;
	private PrototypeProfile ppt;
	private String moduleCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public WorkflowHelper()
	{
		
	}
	
	/**
	 * Only this constructor sets ppt, contx and workflowService, which all the tasks use.
	 */
	public WorkflowHelper(PrototypeProfile prototypeProfile) 
	{
		  
		this.ppt=prototypeProfile;
		contx = ppt.getApplicationContext();
		workflowService = new WorkflowService(contx);
	}
	
	public void initWorkflow()
	{
		 WorkflowPendingHelper task =  new WorkflowPendingHelper();
		 task.execute();
	}

	public void initModule(String moduleCode)
	{
		// Kept in the outer field because the approve and reject tasks reload the module with this
		// code after they finish.
		this.moduleCode = moduleCode;
		WorkflowModuleHelper task = new WorkflowModuleHelper(moduleCode);
		task.execute();
	}
	
	public void initApprove(String ID, String comment)
	{
		WorkflowApproveHelper task = new WorkflowApproveHelper(ID,comment);
		task.execute();
	}
	
	public void initReject(String ID, String comment)
	{
		WorkflowRejectHelper task = new WorkflowRejectHelper(ID,comment);
		task.execute();
	}

	public PendingModule[] getPendingModules() {
		return pendingModules;
	}

	public ModuleSummary getModuleSummary() {
		return moduleSummary;
	}

	public String getCurrentModuleCode() {
		return moduleCode;
	}

	private class WorkflowPendingHelper extends AsyncTask<Void, Void, Void>
	{
		private String message;
		
		@Override
		protected Void doInBackground(Void... params)
		{
			pendingModules = workflowService.getPendingModule();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A service error also sends noPendingModules before showing the service's message, so
			// the page gets the same command as for a null result.
			if (workflowService.hasException )
			{
				ppt.sendCommand("noPendingModules");
				ppt.showMessage(workflowService.message);
			}
			else
			{
			
				if(pendingModules ==null)
				{
					
					ppt.sendCommand("noPendingModules");
					
				}
				else
				{
					ppt.sendCommand("getPendingModules");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	private class WorkflowModuleHelper extends AsyncTask<Void, Void, Void>
	{
		private String moduleCode;

		WorkflowModuleHelper(String moduleCode)
		{
			this.moduleCode = moduleCode;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// A new service is made for each module load and replaces the shared one, so the
			// hasException check below reads this call's state.
			workflowService = new WorkflowService(contx);
			moduleSummary = workflowService.getModuleSummary(moduleCode);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(workflowService.hasException )
			{
				ppt.showMessage(workflowService.message);
			}
			else
			{
				// An empty summary list opens the approval page; any entries open the absense
				// page.
				if(moduleSummary.moduleSummary.size() == 0)
				{
					ppt.changePage("approval");
				}
				else
					ppt.changePage("absense");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class WorkflowApproveHelper extends AsyncTask<Void, Void, Void>
	{
		private String message;
		private String ID;
		private String comment;
		
		WorkflowApproveHelper(String ID,String comment)
		{
			this.comment = comment;
			this.ID = ID;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			message = workflowService.approveApplication(ID, comment);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(workflowService.hasException )
			{
				ppt.showMessage(workflowService.message);
			}
			else
			{
				ppt.showMessage(message);
				// Only a reply containing "success" reloads the current module and refreshes
				// moduleSummary; other replies are only shown.
				if(message.contains("success")){
					WorkflowModuleHelper moduleHelper = new WorkflowModuleHelper(moduleCode);
					moduleHelper.execute();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	private class WorkflowRejectHelper extends AsyncTask<Void, Void, Void>
	{
		private String message;
		private String ID;
		private String comment;
		
		WorkflowRejectHelper(String ID,String comment)
		{
			this.comment = comment;
			this.ID = ID;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{			
			message = workflowService.rejectApplication(ID, comment);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(workflowService.hasException )
			{
				ppt.showMessage(workflowService.message);
			}
			else
			{
				ppt.showMessage(message);
				// Here the test is inverted. Any reply without the word "comment" reloads the
				// module, while a reply that mentions it only shows the message.
				if(! message.contains("comment")){
				WorkflowModuleHelper moduleHelper = new WorkflowModuleHelper(moduleCode);
				moduleHelper.execute();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
