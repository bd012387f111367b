package quavadex.ApiFile;

import static quavadex.ProgramFiles.Y_SystemInfo.context;

import quavadex.ProgramFiles.R;

/** Where the SOAP calls go: the service's namespace, each endpoint's method name and action, and the URL. */
public class Api_File {

    private static final String NAMESPACE = "http://tempuri.org/";

    public String getNAMESPACE() {
        return NAMESPACE;
    }

    public String getMETHOD_NAME(String api) {
        return api;
    }

    public String getSOAP_ACTION(String api) {
        return NAMESPACE + api;
    }

    /** The string resource api_url, a setting that points at the server. */
    public String getURL() {
        return context.getString(R.string.api_url);
    }
}
