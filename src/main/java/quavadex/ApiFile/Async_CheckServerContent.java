/*
 * Asks the server, over SOAP, about the selected content item, and if the reply is anything other
 * than "false" it tells one screen via ServerContentRecieved. The constructor picks which server
 * method to call, starts the background task at once and arms a 20-second watchdog. All inputs and
 * outputs are statically imported fields of Y_SystemInfo: v_cid, v_mid, v_selContentID, v_selTyp
 * and v_HOMESECTION go into the request, and the reply is kept in v_responseValidContent.
 * onPreExecute shows progressDialog, doInBackground makes the call, and onPostExecute dismisses
 * the dialog and dispatches on v_landHome.
 */
package quavadex.ApiFile;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_CheckServerContent {

	/**
	 * This key is passed to api_file to get the method name and SOAP action, and doInBackground
	 * checks it again to decide whether GACTION is sent.
	 */
	String API = "CheckServerContent2061";

	public Async_CheckServerContent() {

		// The key switches only when v_GTEST and v_GCONTENT are both non-null and non-empty;
		// otherwise the default method is kept.
		if (v_GTEST != null && !v_GTEST.isEmpty() && !v_GTEST.equalsIgnoreCase("") && v_GCONTENT != null && !v_GCONTENT.isEmpty() && !v_GCONTENT.equalsIgnoreCase("")) {
			if (v_GTEST.equalsIgnoreCase("ALLOCATE") && v_HOMESECTION.equalsIgnoreCase("TEST")) {
				API = "CheckServerAllocatedContent2066";
			}

			// TEST appears in both conditions, so for section TEST either flag set to ALLOCATE is
			// enough. For example, v_GTEST "NONE", v_GCONTENT "allocate" and section "Test" select
			// the allocated method, since every comparison ignores case.
			if (v_GCONTENT.equalsIgnoreCase("ALLOCATE") && (v_HOMESECTION.equalsIgnoreCase("VIDEO") || v_HOMESECTION.equalsIgnoreCase("ENOT") || v_HOMESECTION.equalsIgnoreCase("EDOC") || v_HOMESECTION.equalsIgnoreCase("TEST") || v_HOMESECTION.equalsIgnoreCase("COURSE") || v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS"))) {
				API = "CheckServerAllocatedContent2066";
			}
		}

		AsyncCallWS task = new AsyncCallWS();
		task.execute();
		// After 20 * 1000 = 20000 ms, a task that is still PENDING or RUNNING is cancelled with
		// interruption and the no-network message is shown; a cancelled AsyncTask does not reach
		// onPostExecute.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
					progressDialog.dismiss();
					task.cancel(true);
					constant_data_file.no_network(context);
				}
			}
		}, 20 * 1000);
	}

	private class AsyncCallWS extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				// A failure to show the dialog is only printed, so the request still runs.
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Properties go in the fixed order CID, MID, CONTENTID, TYP, HOMESECTION, and
				// GACTION with the literal ALLOCATE is added last, only for the allocated method.
				SoapObject request = new SoapObject(api_file.getNAMESPACE(), api_file.getMETHOD_NAME(API));
				PropertyInfo CID = new PropertyInfo();
				CID.setName("CID");
				CID.setValue(v_cid);
				CID.setType(double.class);
				request.addProperty(CID);

				PropertyInfo MID = new PropertyInfo();
				MID.setName("MID");
				MID.setValue(v_mid);
				MID.setType(double.class);
				request.addProperty(MID);

				PropertyInfo CONTENTID = new PropertyInfo();
				CONTENTID.setName("CONTENTID");
				CONTENTID.setValue(v_selContentID);
				CONTENTID.setType(double.class);
				request.addProperty(CONTENTID);

				PropertyInfo TYP = new PropertyInfo();
				TYP.setName("TYP");
				TYP.setValue(v_selTyp);
				TYP.setType(double.class);
				request.addProperty(TYP);

				PropertyInfo HOMESECTION = new PropertyInfo();
				HOMESECTION.setName("HOMESECTION");
				HOMESECTION.setValue(v_HOMESECTION);
				HOMESECTION.setType(double.class);
				request.addProperty(HOMESECTION);

				if (API.equalsIgnoreCase("CheckServerAllocatedContent2066")) {
					PropertyInfo GACTION = new PropertyInfo();
					GACTION.setName("GACTION");
					GACTION.setValue("ALLOCATE");
					GACTION.setType(double.class);
					request.addProperty(GACTION);
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 serialize the envelope in the form .NET SOAP
				// services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(api_file.getURL());
				androidHttpTransport.call(api_file.getSOAP_ACTION(API), envelope);
				// The response is cast to SoapPrimitive, so a reply of any other shape throws here
				// and ends in the catch below.
				v_responseValidContent = ((SoapPrimitive) envelope.getResponse()).toString();
				Log.d("Result", v_responseValidContent + " " + request);
				return v_responseValidContent;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception becomes the literal "false", which onPostExecute cannot tell apart
				// from a server reply of "false".
				return "false";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The pull-to-refresh spinner is stopped whatever the result.
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				if (result.equalsIgnoreCase("false")) {
					constant_data_file.no_fresh_toast(context);
				} else {
					// Dispatch uses v_landHome, not v_HOMESECTION; any value not matched here,
					// COURSE included, goes to U1_Course.
					if (v_landHome.equalsIgnoreCase("TESTS")) {
						S1_Test s1_test = new S1_Test();
						s1_test.ServerContentRecieved();
					} else if (v_landHome.equalsIgnoreCase("DOUBT")) {
						N1_Doubt n1_doubt = new N1_Doubt();
						n1_doubt.ServerContentRecieved();
					} else if (v_landHome.equalsIgnoreCase("VIDEO")) {
						C1_Video c1_video = new C1_Video();
						c1_video.ServerContentRecieved();
					} else if (v_landHome.equalsIgnoreCase("ENOT")) {
						G1_ENote g1_eNote = new G1_ENote();
						g1_eNote.ServerContentRecieved();
					} else if (v_landHome.equalsIgnoreCase("EDOC")) {
						H1_EDoc h1_eDoc = new H1_EDoc();
						h1_eDoc.ServerContentRecieved();
					} else if (v_landHome.equalsIgnoreCase("LINK")) {
						R1_Link r1_link = new R1_Link();
						r1_link.ServerContentRecieved();
					} else if (v_landHome.equalsIgnoreCase("ASSIGNMENTS")) {
						M1_Assignment m1_assignment = new M1_Assignment();
						m1_assignment.ServerContentRecieved();
					} else {
						U1_Course u1_course = new U1_Course();
						u1_course.ServerContentRecieved();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
