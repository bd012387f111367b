/*
 * Fetches fresh data for the current home section over SOAP, checks the JSON reply's error code
 * and server time, then marks a shared preference and asks that section's screen to reload. The
 * constructor chooses the plain or the allocated server method and starts the task under a
 * 20-second watchdog, in the same way as the content check. The request carries the user identity
 * fields and an optional SECTION id taken from the sub-selection that matches v_HOMESECTION. The
 * raw reply is stored in v_responseSwipeQuery and parsed in onPostExecute.
 */
package quavadex.ApiFile;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_GetServerSwipe {

	/**
	 * This key names the SOAP method and is also the JSON key under which the reply's array is
	 * read.
	 */
	String API = "GetSwipQuery_2061";

	public Async_GetServerSwipe() {

		// Allocation applies only when both group flags are present. For TEST either flag can
		// trigger it; for the other listed sections only v_GCONTENT can.
		if (v_GTEST != null && !v_GTEST.isEmpty() && !v_GTEST.equalsIgnoreCase("") && v_GCONTENT != null && !v_GCONTENT.isEmpty() && !v_GCONTENT.equalsIgnoreCase("")) {
			if (v_GTEST.equalsIgnoreCase("ALLOCATE") && v_HOMESECTION.equalsIgnoreCase("TEST")) {
				API = "GetSwipAllocatedQuery_2066";
			}

			if (v_GCONTENT.equalsIgnoreCase("ALLOCATE") && (v_HOMESECTION.equalsIgnoreCase("VIDEO") || v_HOMESECTION.equalsIgnoreCase("ENOT") || v_HOMESECTION.equalsIgnoreCase("EDOC") || v_HOMESECTION.equalsIgnoreCase("TEST") || v_HOMESECTION.equalsIgnoreCase("COURSE") || v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS"))) {
				API = "GetSwipAllocatedQuery_2066";
			}
		}

		AsyncCallWS task = new AsyncCallWS();
		task.execute();
		// Once 20000 ms have passed, an unfinished task is cancelled and the no-network message
		// replaces onPostExecute.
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
		String result = "true";

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Nine properties are always sent, in the order CID, MID, PIN, PSW, DEVID,
				// VERSION, DTMODE, MAXEXID and HOMESECTION, before the optional SECTION and
				// GACTION.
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

				PropertyInfo PIN = new PropertyInfo();
				PIN.setName("PIN");
				PIN.setValue(v_pin);
				PIN.setType(double.class);
				request.addProperty(PIN);

				PropertyInfo PSW = new PropertyInfo();
				PSW.setName("PSW");
				PSW.setValue(v_pass);
				PSW.setType(double.class);
				request.addProperty(PSW);

				PropertyInfo DEVID = new PropertyInfo();
				DEVID.setName("DEVID");
				DEVID.setValue(v_devID);
				DEVID.setType(double.class);
				request.addProperty(DEVID);

				PropertyInfo VERSION = new PropertyInfo();
				VERSION.setName("VERSION");
				VERSION.setValue(v_appVersion);
				VERSION.setType(double.class);
				request.addProperty(VERSION);

				PropertyInfo DTMODE = new PropertyInfo();
				DTMODE.setName("DTMODE");
				DTMODE.setValue(v_selDate);
				DTMODE.setType(double.class);
				request.addProperty(DTMODE);

				PropertyInfo MAXEXID = new PropertyInfo();
				MAXEXID.setName("MAXEXID");
				MAXEXID.setValue(v_MAXEXID);
				MAXEXID.setType(double.class);
				request.addProperty(MAXEXID);

				PropertyInfo HOMESECTION = new PropertyInfo();
				HOMESECTION.setName("HOMESECTION");
				HOMESECTION.setValue(v_HOMESECTION);
				HOMESECTION.setType(double.class);
				request.addProperty(HOMESECTION);

				// Each section reads its own sub-selection id, and SECTION is added only when that
				// id is non-empty. For example, section "VIDEO" with v_SelSubVideoID "12" sends
				// SECTION=12. A section that is not matched, DOUBT aside, uses the course id.
				if (v_HOMESECTION.equalsIgnoreCase("TEST")) {
					if (!v_SelSubTestID.equalsIgnoreCase("") && !v_SelSubTestID.isEmpty() && v_SelSubTestID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubTestID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else if (v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
					if (!v_SelSubDoubtID.equalsIgnoreCase("") && !v_SelSubDoubtID.isEmpty() && v_SelSubDoubtID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubDoubtID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
					if (!v_SelSubVideoID.equalsIgnoreCase("") && !v_SelSubVideoID.isEmpty() && v_SelSubVideoID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubVideoID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
					if (!v_SelSubENoteID.equalsIgnoreCase("") && !v_SelSubENoteID.isEmpty() && v_SelSubENoteID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubENoteID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
					if (!v_SelSubEDocID.equalsIgnoreCase("") && !v_SelSubEDocID.isEmpty() && v_SelSubEDocID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubEDocID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
					if (!v_SelSubLinkID.equalsIgnoreCase("") && !v_SelSubLinkID.isEmpty() && v_SelSubLinkID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubLinkID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else if (v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
					if (!v_SelSubAssignmentID.equalsIgnoreCase("") && !v_SelSubAssignmentID.isEmpty() && v_SelSubAssignmentID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubAssignmentID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				} else {
					if (!v_SelSubCourseID.equalsIgnoreCase("") && !v_SelSubCourseID.isEmpty() && v_SelSubCourseID != null) {
						PropertyInfo SECTION = new PropertyInfo();
						SECTION.setName("SECTION");
						SECTION.setValue(v_SelSubCourseID);
						SECTION.setType(double.class);
						request.addProperty(SECTION);
					}
				}

				// GACTION=ALLOCATE is appended only when the constructor chose the allocated
				// method.
				if (API.equalsIgnoreCase("GetSwipAllocatedQuery_2066")) {
					PropertyInfo GACTION = new PropertyInfo();
					GACTION.setName("GACTION");
					GACTION.setValue("ALLOCATE");
					GACTION.setType(double.class);
					request.addProperty(GACTION);
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(api_file.getURL());
				androidHttpTransport.call(api_file.getSOAP_ACTION(API), envelope);
				v_responseSwipeQuery = ((SoapPrimitive) envelope.getResponse()).toString();
				// The request carries PIN and password, so only the response is logged
				Log.d("Result", v_responseSwipeQuery);
				return v_responseSwipeQuery;
			} catch (Exception e) {
				// The refresh indicator is a view: it is stopped on the main thread.
				mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
				e.printStackTrace();
				// This is the same failure marker that onPostExecute checks before any parsing.
				return "false";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				progressDialog.dismiss();
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				// On failure only a toast is shown; the preference flag and the screen reload are
				// skipped.
				if (response.equalsIgnoreCase("false")) {
					constant_data_file.no_fresh_toast(context);
				} else {
					// An empty reply skips both checks but still goes on to set the flag and
					// reload the section.
					if (!v_responseSwipeQuery.equalsIgnoreCase("")) {
						JSONObject jsonOBJ = new JSONObject(v_responseSwipeQuery);
						// The reply must be an object whose key equals the method name and holds
						// an array, for example {"GetSwipQuery_2061":[{"ERRNUM":"NOERROR",...}]};
						// only element 0 is read.
						JSONArray jsoncategoryAry = jsonOBJ.getJSONArray(API);
						JSONObject jsonobjCategory = jsoncategoryAry.getJSONObject(0);

						if (jsonobjCategory.has("ERRNUM")) {
							// An empty ERRNUM leaves v_ERRNUM at its earlier value, and that value
							// is still compared. Any value other than NOERROR triggers CallLogOut,
							// and processing then carries on.
							if (!jsonobjCategory.getString("ERRNUM").equalsIgnoreCase("") && !jsonobjCategory.getString("ERRNUM").isEmpty() && jsonobjCategory.getString("ERRNUM") != null) {
								v_ERRNUM = jsonobjCategory.getString("ERRNUM");
							}
							if (!v_ERRNUM.equalsIgnoreCase("NOERROR")) {
								new Y_SystemInfo().CallLogOut(v_ERRNUM);
							}
						}

						if (jsonobjCategory.has("SERVERDATE")) {
							v_ApiSERVERDATE = jsonobjCategory.getString("SERVERDATE");
							// Any VALIDATETIME result that does not contain "false" counts as a
							// clock mismatch and is shown as the device time. The return then
							// skips the flag and the reload; the dialog has already been
							// dismissed.
							String valid_date = new Y_SystemInfo().VALIDATETIME(jsonobjCategory.getString("SERVERDATE"));
							if (!valid_date.contains("false")) {
								S1_Test s1_test = new S1_Test();
								s1_test.ShowInvalidTimeMsg("Device Time is far from Server Time.\n" + "Device Time " + valid_date + "\n" + "Server Time " + v_ApiSERVERDATE + ".\nCorrect your device time.");
								return;
							}
						}
					}

					// commit writes "callallapi" = "1" synchronously before the section screen
					// reloads.
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("callallapi", "1");
					edit.commit();

					// TEST only reloads its data, while each other branch first refills the
					// category list. DOUBT has no branch here, so it falls through to U1_Course.
					if (v_HOMESECTION.equalsIgnoreCase("TEST")) {
						S1_Test s1_test = new S1_Test();
						s1_test.OnSwipeDataRecieved();
					} else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
						C1_Video c1_video = new C1_Video();
						c1_video.fillCategoryDDL();
						c1_video.OnSwipeDataRecieved();
					} else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
						G1_ENote g1_eNote = new G1_ENote();
						g1_eNote.fillCategoryDDL();
						g1_eNote.OnSwipeDataRecieved();
					} else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
						H1_EDoc h1_eDoc = new H1_EDoc();
						h1_eDoc.fillCategoryDDL();
						h1_eDoc.OnSwipeDataRecieved();
					} else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
						R1_Link r1_link = new R1_Link();
						r1_link.fillCategoryDDL();
						r1_link.OnSwipeDataRecieved();
					} else if (v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
						M1_Assignment m1_assignment = new M1_Assignment();
						m1_assignment.fillCategoryDDL();
						m1_assignment.OnSwipeDataRecieved();
					} else {
						U1_Course u1_course = new U1_Course();
						u1_course.fillCategoryDDL();
						u1_course.OnSwipeDataRecieved();
					}
				}
			} catch (Exception e) {
				// JSON errors, such as a missing API key or an empty array, also end here, with
				// the same toast as a failed call.
				e.printStackTrace();
				constant_data_file.no_fresh_toast(context);
			}
		}
	}
}
