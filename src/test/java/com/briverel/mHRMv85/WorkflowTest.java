/*
 * Walks the approval workflow through the profile's web interface. The Leave module lists two
 * pending requests, and a reject without a comment is refused with a toast. Request 7001 is
 * approved and leaves the summary. Rejecting 7002 with a comment then removes the Leave module
 * from the pending list.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkflowTest {

	@Test
	public void approveAndRejectLeaveThePendingList() throws Exception {
		TestSupport.startServer();
		TestSupport.signIn("jsmith", "pass123");
		TestSupport.execute("workflow", "initPendingModules", "");
		TestSupport.awaitCommand("getPendingModules");
		String modules = TestSupport.execute("workflow", "getPendingModules", "");
		assertTrue(modules, modules.contains("{\"moduleCode\":\"000001\",\"moduleName\":\"Leave\",\"pendingAppCount\":\"2\"}"));
		TestSupport.execute("workflow", "initModuleSummary", "000001");
		TestSupport.awaitPage("absense");
		String summary = TestSupport.execute("workflow", "getModuleSummary", "");
		assertTrue(summary, summary.contains("[\"7001\",\"Maya Perera\",\"Annual\",\"2027-01-05\",\"2027-01-06\",\"2\"]"));

		TestSupport.execute("workflow", "initReject", "[\"7002\",\"\"]");
		// String.valueOf turns a missing toast into "null", so contains can be called before any
		// toast shows.
		TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("comment"));
		TestSupport.execute("workflow", "initApprove", "[\"7001\",\"\"]");
		TestSupport.await(() -> "Approved successfully".equals(ShadowToast.getTextOfLatestToast()));
		// awaitUrl forgets each match and everything before it, so the second call needs one more
		// load of the page after the first.
		TestSupport.awaitPage("absense");
		TestSupport.awaitPage("absense");
		summary = TestSupport.execute("workflow", "getModuleSummary", "");
		assertTrue(summary, summary.contains("\"7002\"") && !summary.contains("\"7001\""));

		TestSupport.execute("workflow", "initReject", "[\"7002\",\"Dates clash with the audit\"]");
		TestSupport.awaitPage("approval");
		TestSupport.execute("workflow", "initPendingModules", "");
		TestSupport.awaitCommand("getPendingModules");
		modules = TestSupport.execute("workflow", "getPendingModules", "");
		assertTrue(modules, modules.contains("\"000002\"") && !modules.contains("\"000001\""));
	}
}
