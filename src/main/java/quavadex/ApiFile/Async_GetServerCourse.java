/*
 * Fetches the item list for the current home section from a SOAP web service and stores it in
 * SQLite, then redraws that section's screen from the stored rows. The constructor does all the
 * work: it chooses the web method from the shared settings v_GTEST, v_GCONTENT and v_HOMESECTION,
 * starts AsyncCallWS, and arms a 20-second timer that gives up on the call if it is still pending.
 * The background step builds the request from shared static fields and stores the reply text in
 * v_responseAllData. onPostExecute runs on the main thread. It parses that JSON, checks the error
 * code and the server time, creates the section's table, and inserts the rows in one transaction.
 * It then sets a preference flag and calls the matching screen class. All state goes through the
 * static fields imported from Y_SystemInfo.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteStatement;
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

import static quavadex.ProgramFiles.Y_SystemInfo.*;

/**
 * The constructor is the only entry point, so each `new Async_GetServerCourse()` starts one
 * network call and one 20-second timer at once.
 */
public class Async_GetServerCourse {

    /**
     * Key for the web method. The same value picks the method name and the SOAP action from
     * api_file, names the JSON array read in onPostExecute, and decides whether GACTION is sent.
     * It keeps this default unless the constructor switches it to the allocated variant.
     */
    String API = "GetServerCourse_2061";

    /**
     * Must run on the main thread: `new Handler()` with no argument binds to the current thread's
     * Looper, and AsyncTask.execute is meant to be called from the UI thread.
     */
    public Async_GetServerCourse() {

        // The allocated method is considered only when both v_GTEST and v_GCONTENT hold text.
        // Otherwise the default API stays. v_HOMESECTION is dereferenced inside without a null
        // check, so it must be set before construction.
        if (v_GTEST != null && !v_GTEST.isEmpty() && !v_GTEST.equalsIgnoreCase("") && v_GCONTENT != null && !v_GCONTENT.isEmpty() && !v_GCONTENT.equalsIgnoreCase(""))
        {
            // For example, v_GTEST "Allocate" with home section "test" selects the allocated
            // method, because both comparisons ignore case.
            if (v_GTEST.equalsIgnoreCase("ALLOCATE") && v_HOMESECTION.equalsIgnoreCase("TEST"))
            {
                API = "GetServerAllocatedCourse_2066";
            }

            // v_GCONTENT "ALLOCATE" switches to the allocated method for VIDEO, ENOT, EDOC, TEST,
            // COURSE and ASSIGNMENTS. DOUBT and LINK keep the default. For TEST, either of the two
            // flags is enough, since both branches set the same value.
            if (v_GCONTENT.equalsIgnoreCase("ALLOCATE") && (v_HOMESECTION.equalsIgnoreCase("VIDEO") || v_HOMESECTION.equalsIgnoreCase("ENOT") || v_HOMESECTION.equalsIgnoreCase("EDOC") || v_HOMESECTION.equalsIgnoreCase("TEST") ||  v_HOMESECTION.equalsIgnoreCase("COURSE") || v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")))
            {
                API = "GetServerAllocatedCourse_2066";
            }
        }

        // Declared final so the delayed Runnable below can read the same task instance and check
        // its status.
        final AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        //Cancel the call if it has not finished within 20 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The status enum's name is compared as text. At 20000 ms, a task that is PENDING
                // or RUNNING is cancelled. Once cancelled, AsyncTask does not call onPostExecute
                // for it, so the dialog is dismissed here instead.
                if (!(task.getStatus().toString().equalsIgnoreCase("FINISHED")) ) {
                    progressDialog.dismiss();
                    // cancel(true) also interrupts the worker thread, which may make the blocking
                    // SOAP call fail inside doInBackground.
                    task.cancel(true);
                    constant_data_file.no_network(context);
                }
            }
        }, 20000);
    }

    /**
     * A non-static inner class, so doInBackground and onPostExecute read the outer API value
     * chosen by the constructor. The String result is either the raw reply text or "false".
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result = "true";

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the background step. The shared progressDialog shown
            // here is dismissed either in onPostExecute or by the 20-second timer.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The method name is looked up from the API key, so the default and allocated
                // calls share this whole request-building path.
                SoapObject request = new SoapObject(api_file.getNAMESPACE(), api_file.getMETHOD_NAME(API));

                // The nine fixed properties that follow are added in this order: CID, MID, PIN,
                // PSW, DEVID, VERSION, DTMODE, MAXEXID, HOMESECTION. Each value is read from a
                // shared static field at the moment the background step runs.
                PropertyInfo CID = new PropertyInfo();
                CID.setName("CID");//Define 1st argument name
                CID.setValue(v_cid);//Define value for 1st argument
                CID.setType(double.class);//Define data type of argument
                request.addProperty(CID);//Assign it

                PropertyInfo MID = new PropertyInfo();
                MID.setName("MID");//Define 2nd argument name
                MID.setValue(v_mid);//Define value for 2nd argument
                MID.setType(double.class);//Define data type of argument
                request.addProperty(MID);//Assign it

                PropertyInfo PIN = new PropertyInfo();
                PIN.setName("PIN");//Define 3rd argument name
                PIN.setValue(v_pin);//Define value for 3rd argument
                PIN.setType(double.class);//Define data type of argument
                request.addProperty(PIN);//Assign it

                PropertyInfo PSW = new PropertyInfo();
                PSW.setName("PSW");//Define 4th argument name
                PSW.setValue(v_pass);//Define value for 4th argument
                PSW.setType(double.class);//Define data type of argument
                request.addProperty(PSW);//Assign it

                PropertyInfo DEVID = new PropertyInfo();
                DEVID.setName("DEVID");//Define 5th argument name
                DEVID.setValue(v_devID);//Define value for 5th argument
                DEVID.setType(double.class);//Define data type of argument
                request.addProperty(DEVID);//Assign it

                PropertyInfo VERSION = new PropertyInfo();
                VERSION.setName("VERSION");//Define 6th argument name
                VERSION.setValue(v_appVersion);//Define value for 6th argument
                VERSION.setType(double.class);//Define data type of argument
                request.addProperty(VERSION);//Assign it

                PropertyInfo DTMODE = new PropertyInfo();
                DTMODE.setName("DTMODE");//Define 7th argument name
                DTMODE.setValue(v_selDate);//Define value for 7th argument
                DTMODE.setType(double.class);//Define data type of argument
                request.addProperty(DTMODE);//Assign it

                PropertyInfo MAXEXID = new PropertyInfo();
                MAXEXID.setName("MAXEXID");//Define 8th argument name
                MAXEXID.setValue(v_MAXEXID);//Define value for 8th argument
                MAXEXID.setType(double.class);//Define data type of argument
                request.addProperty(MAXEXID);//Assign it

                // The section name sent here also decides which selected sub ID is sent as SECTION
                // in the chain below.
                PropertyInfo HOMESECTION = new PropertyInfo();
                HOMESECTION.setName("HOMESECTION");//Define 9th argument name
                HOMESECTION.setValue(v_HOMESECTION);//Define value for 9th argument
                HOMESECTION.setType(double.class);//Define data type of argument
                request.addProperty(HOMESECTION);//Assign it

                // SECTION is added only when the section's selected ID has text. For example, home
                // section "VIDEO" with v_SelSubVideoID "12" sends SECTION=12, while an empty ID
                // sends no SECTION property at all.
                if(v_HOMESECTION.equalsIgnoreCase("TEST")){
                    if(!v_SelSubTestID.equalsIgnoreCase("") && !v_SelSubTestID.isEmpty() && v_SelSubTestID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubTestID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else if(v_HOMESECTION.equalsIgnoreCase("DOUBT")){
                    if(!v_SelSubDoubtID.equalsIgnoreCase("") && !v_SelSubDoubtID.isEmpty() && v_SelSubDoubtID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubDoubtID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else if(v_HOMESECTION.equalsIgnoreCase("VIDEO")){
                    if(!v_SelSubVideoID.equalsIgnoreCase("") && !v_SelSubVideoID.isEmpty() && v_SelSubVideoID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubVideoID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else if(v_HOMESECTION.equalsIgnoreCase("ENOT")){
                    if(!v_SelSubENoteID.equalsIgnoreCase("") && !v_SelSubENoteID.isEmpty() && v_SelSubENoteID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubENoteID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else if(v_HOMESECTION.equalsIgnoreCase("EDOC")){
                    if(!v_SelSubEDocID.equalsIgnoreCase("") && !v_SelSubEDocID.isEmpty() && v_SelSubEDocID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubEDocID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else if(v_HOMESECTION.equalsIgnoreCase("LINK")){
                    if(!v_SelSubLinkID.equalsIgnoreCase("") && !v_SelSubLinkID.isEmpty() && v_SelSubLinkID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubLinkID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else if(v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")){
                    if(!v_SelSubAssignmentID.equalsIgnoreCase("") && !v_SelSubAssignmentID.isEmpty() && v_SelSubAssignmentID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubAssignmentID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }
                else {
                    if (!v_SelSubCourseID.equalsIgnoreCase("") && !v_SelSubCourseID.isEmpty() && v_SelSubCourseID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");//Define 10th argument name
                        SECTION.setValue(v_SelSubCourseID);//Define value for 10th argument
                        SECTION.setType(double.class);//Define data type of argument
                        request.addProperty(SECTION);//Assign it
                    }
                }

                // GACTION=ALLOCATE is sent only when the constructor picked the allocated method,
                // so the default method never receives this extra property.
                if (API.equalsIgnoreCase("GetServerAllocatedCourse_2066")) {
                    PropertyInfo GACTION = new PropertyInfo();
                    GACTION.setName("GACTION");//Define argument name
                    GACTION.setValue("ALLOCATE");//Define value for argument
                    GACTION.setType(double.class);//Define data type of argument
                    request.addProperty(GACTION);//Assign it
                }

                // The request uses a SOAP 1.1 envelope, with the dotNet flag turning on ksoap2's
                // .NET-compatible encoding of the request properties.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // call() blocks this background thread until a reply arrives or an exception is
                // thrown. An exception lands in the catch block below.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(api_file.getURL());
                androidHttpTransport.call(api_file.getSOAP_ACTION(API), envelope);
                // The reply must be a single primitive holding the JSON text. Any other shape
                // throws ClassCastException, which is caught below and reported as "false".
                // The response is kept in the shared v_responseAllData. onPostExecute parses that
                // field rather than its result argument.
                v_responseAllData = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", v_responseAllData);
                // A reply whose text is exactly "false" in any case looks the same as a failure to
                // onPostExecute, which then shows the no-refresh toast and stores nothing.
                return v_responseAllData;

            } catch (Exception e) {
                // On failure, the refresh indicator is stopped on the main thread, the only one
                // that may touch a view, and "false" is returned for onPostExecute to report.
                mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
                e.printStackTrace();
                return "false";
            }
        }

        /**
         * Runs on the main thread after a normal finish. Parsing, the SQLite writes and the screen
         * redraw all happen here. Any exception is caught at the end and shown as the no-refresh
         * toast.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog and refresh indicator are stopped before anything else. This way they
                // close on every path, including the early return on a time mismatch and any
                // exception.
                progressDialog.dismiss();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // In the failure case no table is touched, the preference flag is not written and
                // the screen is not redrawn.
                if (result.equalsIgnoreCase("false")) {

                    constant_data_file.no_fresh_toast(context);
                }
                else {

                    // An empty reply skips parsing and all table work. It still falls through to
                    // the preference write and the redraw from whatever rows are already stored.
                    if (!v_responseAllData.equalsIgnoreCase("")) {
                        // The reply must be a JSON object whose key equals API and whose value is
                        // an array. Element 0 carries the status fields ERRNUM, SERVERDATE and
                        // MSG. The insert loop also starts at index 0, so that element is stored
                        // as the first row too.
                        JSONArray jsonArray = new JSONObject(v_responseAllData).getJSONArray(API);
                        JSONObject resobjerror = jsonArray.getJSONObject(0);

                        // A non-empty ERRNUM replaces the shared v_ERRNUM. If ERRNUM is empty, the
                        // previous v_ERRNUM is tested instead. Any value other than NOERROR calls
                        // CallLogOut, and processing then continues with the steps below.
                        if (resobjerror.has("ERRNUM")) {

                            if (!resobjerror.getString("ERRNUM").equalsIgnoreCase("") && !resobjerror.getString("ERRNUM").isEmpty() && resobjerror.getString("ERRNUM") != null) {
                                v_ERRNUM = resobjerror.getString("ERRNUM");
                            }

                            if (!v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                                new Y_SystemInfo().CallLogOut(v_ERRNUM);
                            }
                        }

                        if (resobjerror.has("SERVERDATE")) {

                            // The server date is kept in v_ApiSERVERDATE. VALIDATETIME's result is
                            // treated as the device time whenever it does not contain "false". In
                            // that case the mismatch message is shown and the method returns,
                            // which skips the tables, the preference write and the redraw.
                            v_ApiSERVERDATE = resobjerror.getString("SERVERDATE");
                            String getdtdiff = new Y_SystemInfo().VALIDATETIME(resobjerror.getString("SERVERDATE"));

                            if (!getdtdiff.contains("false")) {
                                U1_Course u1_course = new U1_Course();
                                u1_course.ShowInvalidTimeMsg("Device Time is far from Server Time.\nDevice Time " + getdtdiff + "\nServer Time " + v_ApiSERVERDATE + ".\nCorrect your device time.");
                                return;
                            }
                        }

                        // Each section has its own table, created with IF NOT EXISTS so rows from
                        // earlier runs stay. Column counts differ: testlist has 24 (with
                        // response_data), assignmentlist 24 (with urlassignment), doubtlist 22 (no
                        // maxsupid), and the other tables 23.
                        if (v_HOMESECTION.equalsIgnoreCase("TEST")){

                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, response_data VARCHAR, maxsupid INTEGER);");
                        }
                        else if (v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS doubtlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");

                            // Only doubtlist is emptied here. The delete runs outside the
                            // transaction below, so it takes effect even when MSG is not true or a
                            // later insert fails.
                            sqLiteDatabase.execSQL("delete from doubtlist");
                        }
                        else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS videolist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER);");
                        }
                        else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS enotelist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER);");
                        }
                        else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS edoclist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER);");
                        }
                        else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS linklist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER);");
                        }
                        else if (v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assignmentlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, urlassignment VARCHAR, maxsupid INTEGER);");
                        }

                        else {
                            // COURSE and any home section not listed above go to courselist.
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS courselist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER);");
                        }

                        // MSG must be present, because getString throws JSONException on a missing
                        // key and control jumps to the final catch. Rows are inserted only when
                        // MSG equals "true" in any case.
                        if (resobjerror.getString("MSG").equalsIgnoreCase("true")){
                            int jsonlength = jsonArray.length();

                            // The INSERT has no column list, so the number of placeholders must
                            // equal the table's column count: 23 by default, 24 for TEST and
                            // ASSIGNMENTS, 22 for DOUBT. The branch choices here must stay in step
                            // with the CREATE TABLE chain above.
                            String sql = "INSERT INTO courselist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            if (v_HOMESECTION.equalsIgnoreCase("TEST"))
                            {
                                sql = "INSERT INTO testlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if (v_HOMESECTION.equalsIgnoreCase("DOUBT"))
                            {
                                sql = "INSERT INTO doubtlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if (v_HOMESECTION.equalsIgnoreCase("VIDEO"))
                            {
                                sql = "INSERT INTO videolist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if (v_HOMESECTION.equalsIgnoreCase("ENOT"))
                            {
                                sql = "INSERT INTO enotelist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if (v_HOMESECTION.equalsIgnoreCase("EDOC"))
                            {
                                sql = "INSERT INTO edoclist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if (v_HOMESECTION.equalsIgnoreCase("LINK"))
                            {
                                sql = "INSERT INTO linklist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if (v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS"))
                            {
                                sql = "INSERT INTO assignmentlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }

                            // The statement is compiled once, reused for every row and closed
                            // when the batch ends.
                            // clearBindings at each row keeps values from the previous row out of
                            // unbound slots.
                            SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);
                            // All rows commit together. If any getString throws on a missing key,
                            // setTransactionSuccessful is skipped and endTransaction rolls the
                            // batch back. The finally block still closes the statement, and the
                            // exception reaches the outer catch.
                            sqLiteDatabase.beginTransaction();
                            try {

                                //and one by one insert into DB.
                                for (int jj = 0; jj < jsonlength; jj++) {

                                    JSONObject resobj = jsonArray.getJSONObject(jj);

                                    statement.clearBindings();
                                    if (v_HOMESECTION.equalsIgnoreCase("TEST")) {

                                        // For TEST only, a comma in SECTIONID stores "0" in the
                                        // sectionid column. For example, "4,7" becomes "0" and "4"
                                        // stays "4".
                                        String secid = resobj.getString("SECTIONID");
                                        if (resobj.getString("SECTIONID").contains(",")) {
                                            secid = "0";
                                        }

                                        statement.bindString(1, resobj.getString("EXID"));
                                        statement.bindString(2, resobj.getString("EXNM"));
                                        statement.bindString(3, resobj.getString("EXSTDT"));
                                        statement.bindString(4, resobj.getString("EXENDT"));
                                        statement.bindString(5, resobj.getString("PGTYPE"));
                                        statement.bindString(6, resobj.getString("CATEGORY"));
                                        statement.bindString(7, resobj.getString("SDT"));
                                        statement.bindString(8, resobj.getString("EDT"));
                                        statement.bindString(9, resobj.getString("SECTIONS"));
                                        statement.bindString(10, secid);
                                        statement.bindString(11, resobj.getString("ORD"));
                                        statement.bindString(12, resobj.getString("QTIME"));
                                        statement.bindString(13, resobj.getString("EDETAILS"));
                                        statement.bindString(14, resobj.getString("URL"));
                                        statement.bindString(15, resobj.getString("QCNT"));
                                        statement.bindString(16, resobj.getString("STS"));
                                        statement.bindString(17, resobj.getString("EXSETTINGS"));
                                        statement.bindString(18, resobj.getString("FLNM"));
                                        statement.bindString(19, resobj.getString("SETNO"));
                                        statement.bindString(20, resobj.getString("FINBEFORETIME"));
                                        statement.bindString(21, resobj.getString("UPLDBEFORETIME"));
                                        statement.bindString(22, resobj.getString("EXDUR"));
                                        // The response_data column receives the whole reply text
                                        // in every row. A reply of N elements therefore stores the
                                        // full JSON N times.
                                        statement.bindString(23, v_responseAllData);
                                        // MAXSUPID is optional and defaults to the text "0".
                                        // Because the column is declared INTEGER, SQLite's type
                                        // affinity stores integer-looking text as an integer.
                                        if (resobj.has("MAXSUPID")) {

                                            statement.bindString(24, resobj.getString("MAXSUPID"));
                                        } else {
                                            statement.bindString(24, "0");
                                        }
                                    }
                                    else if (v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                                        // ASSIGNMENTS rows require URLASSIGNMENT in slot 23, which
                                        // moves the optional MAXSUPID to slot 24.
                                        statement.bindString(1, resobj.getString("EXID"));
                                        statement.bindString(2, resobj.getString("EXNM"));
                                        statement.bindString(3, resobj.getString("EXSTDT"));
                                        statement.bindString(4, resobj.getString("EXENDT"));
                                        statement.bindString(5, resobj.getString("PGTYPE"));
                                        statement.bindString(6, resobj.getString("CATEGORY"));
                                        statement.bindString(7, resobj.getString("SDT"));
                                        statement.bindString(8, resobj.getString("EDT"));
                                        statement.bindString(9, resobj.getString("SECTIONS"));
                                        statement.bindString(10, resobj.getString("SECTIONID"));
                                        statement.bindString(11, resobj.getString("ORD"));
                                        statement.bindString(12, resobj.getString("QTIME"));
                                        statement.bindString(13, resobj.getString("EDETAILS"));
                                        statement.bindString(14, resobj.getString("URL"));
                                        statement.bindString(15, resobj.getString("QCNT"));
                                        statement.bindString(16, resobj.getString("STS"));
                                        statement.bindString(17, resobj.getString("EXSETTINGS"));
                                        statement.bindString(18, resobj.getString("FLNM"));
                                        statement.bindString(19, resobj.getString("SETNO"));
                                        statement.bindString(20, resobj.getString("FINBEFORETIME"));
                                        statement.bindString(21, resobj.getString("UPLDBEFORETIME"));
                                        statement.bindString(22, resobj.getString("EXDUR"));
                                        statement.bindString(23, resobj.getString("URLASSIGNMENT"));

                                        if (resobj.has("MAXSUPID")) {

                                            statement.bindString(24, resobj.getString("MAXSUPID"));
                                        } else {
                                            statement.bindString(24, "0");
                                        }
                                    }
                                    else if (v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                                        // DOUBT rows bind only the 22 shared fields, matching
                                        // doubtlist, which has no maxsupid column.
                                        statement.bindString(1, resobj.getString("EXID"));
                                        statement.bindString(2, resobj.getString("EXNM"));
                                        statement.bindString(3, resobj.getString("EXSTDT"));
                                        statement.bindString(4, resobj.getString("EXENDT"));
                                        statement.bindString(5, resobj.getString("PGTYPE"));
                                        statement.bindString(6, resobj.getString("CATEGORY"));
                                        statement.bindString(7, resobj.getString("SDT"));
                                        statement.bindString(8, resobj.getString("EDT"));
                                        statement.bindString(9, resobj.getString("SECTIONS"));
                                        statement.bindString(10, resobj.getString("SECTIONID"));
                                        statement.bindString(11, resobj.getString("ORD"));
                                        statement.bindString(12, resobj.getString("QTIME"));
                                        statement.bindString(13, resobj.getString("EDETAILS"));
                                        statement.bindString(14, resobj.getString("URL"));
                                        statement.bindString(15, resobj.getString("QCNT"));
                                        statement.bindString(16, resobj.getString("STS"));
                                        statement.bindString(17, resobj.getString("EXSETTINGS"));
                                        statement.bindString(18, resobj.getString("FLNM"));
                                        statement.bindString(19, resobj.getString("SETNO"));
                                        statement.bindString(20, resobj.getString("FINBEFORETIME"));
                                        statement.bindString(21, resobj.getString("UPLDBEFORETIME"));
                                        statement.bindString(22, resobj.getString("EXDUR"));
                                    }
                                    else {
                                        // Covers VIDEO, ENOT, EDOC, LINK, COURSE and any other
                                        // section. The optional MAXSUPID goes in slot 23, the last
                                        // column of these tables.
                                        statement.bindString(1, resobj.getString("EXID"));
                                        statement.bindString(2, resobj.getString("EXNM"));
                                        statement.bindString(3, resobj.getString("EXSTDT"));
                                        statement.bindString(4, resobj.getString("EXENDT"));
                                        statement.bindString(5, resobj.getString("PGTYPE"));
                                        statement.bindString(6, resobj.getString("CATEGORY"));
                                        statement.bindString(7, resobj.getString("SDT"));
                                        statement.bindString(8, resobj.getString("EDT"));
                                        statement.bindString(9, resobj.getString("SECTIONS"));
                                        statement.bindString(10, resobj.getString("SECTIONID"));
                                        statement.bindString(11, resobj.getString("ORD"));
                                        statement.bindString(12, resobj.getString("QTIME"));
                                        statement.bindString(13, resobj.getString("EDETAILS"));
                                        statement.bindString(14, resobj.getString("URL"));
                                        statement.bindString(15, resobj.getString("QCNT"));
                                        statement.bindString(16, resobj.getString("STS"));
                                        statement.bindString(17, resobj.getString("EXSETTINGS"));
                                        statement.bindString(18, resobj.getString("FLNM"));
                                        statement.bindString(19, resobj.getString("SETNO"));
                                        statement.bindString(20, resobj.getString("FINBEFORETIME"));
                                        statement.bindString(21, resobj.getString("UPLDBEFORETIME"));
                                        statement.bindString(22, resobj.getString("EXDUR"));

                                        if (resobj.has("MAXSUPID")) {

                                            statement.bindString(23, resobj.getString("MAXSUPID"));
                                        } else {
                                            statement.bindString(23, "0");
                                        }


                                    }
                                    statement.execute();
                                }
                                // Reached only after every element has been inserted. A partial
                                // batch is never committed.
                                sqLiteDatabase.setTransactionSuccessful();
                            } finally {
                                sqLiteDatabase.endTransaction();
                                statement.close();
                            }
                        }
                    }

                    // The flag "callallapi" is set to "1" after any reply other than "false",
                    // including an empty one. It is not set after the time-mismatch return or an
                    // exception. commit() writes it synchronously.
                    SharedPreferences.Editor Ed = sharedPreferences.edit();
                    Ed.putString("callallapi", "1");
                    Ed.commit();
                    // Redraws the section from the local tables. TEST and the four content
                    // sections re-run BTNCLICK with the shared active button. VIDEO, ENOT, EDOC,
                    // LINK, ASSIGNMENTS and the default case first call fillCategoryDDL and only
                    // then BTNCLICK. DOUBT calls getLocalCourse.
                    if (v_HOMESECTION.equalsIgnoreCase("TEST")) {
                        new S1_Test().BTNCLICK(v_ActiveTestBtn);
                    }
                    else if (v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                        new N1_Doubt().getLocalCourse();
                    }
                    else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                        C1_Video c1_video = new C1_Video();
                        c1_video.fillCategoryDDL();
                        c1_video.BTNCLICK(v_ActiveVideoBtn);
                    }
                    else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                        G1_ENote g1_eNote = new G1_ENote();
                        g1_eNote.fillCategoryDDL();
                        g1_eNote.BTNCLICK(v_ActiveENoteBtn);
                    }
                    else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                        H1_EDoc h1_eDoc = new H1_EDoc();
                        h1_eDoc.fillCategoryDDL();
                        h1_eDoc.BTNCLICK(v_ActiveEDocBtn);
                    }
                    else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
                        R1_Link r1_link = new R1_Link();
                        r1_link.fillCategoryDDL();
                        r1_link.BTNCLICK(v_ActiveLinkBtn);
                    }
                    else if (v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                        M1_Assignment m1_assignment = new M1_Assignment();
                        m1_assignment.fillCategoryDDL();
                        m1_assignment.BTNCLICK(v_ActiveAssignmentBtn);
                    }
                    else{
                        U1_Course u1_course = new U1_Course();
                        u1_course.fillCategoryDDL();
                        u1_course.BTNCLICK(v_ActiveCourseBtn);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                constant_data_file.no_fresh_toast(context);
            }
        }
    }
}
