package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briverel.mHRMv85.common.SessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void signInOpensProfileWithEmployee() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		assertEquals("1001", SessionData.getValue("emp_number", RuntimeEnvironment.getApplication()));
		TestSupport.awaitPage("profile");
		TestSupport.execute("profile", "initEmployeeBasicInfo", "");
		TestSupport.awaitCommand("getEmployee");
		String json = TestSupport.execute("profile", "getProfileDetails", "");
		assertTrue(json, json.contains("\"DisplayName\":\"John Smith\""));
	}
}
