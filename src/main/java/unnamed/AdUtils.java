/*
 * Static helpers shared by the app's screens and services: they build ad requests with an optional
 * location, pace interstitial loads by the time of the last show, check connectivity and make SOAP
 * calls. The two call methods differ only in their service URL. Both take a method name followed
 * by name/value pairs, send the non-empty values through SoapRequest, SoapMessageEnvelope and
 * SoapTransport, and return the result text or a marker string. lastLocation and lastAdShownTime
 * are process-wide static state read by every caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

public class AdUtils {

    /**
     * Public and mutable; the tests expect banners and interstitials to use these values while no
     * ad ids are stored.
     */
    public static String appId = "ca-app-pub-0000000000000000~0000000000";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Set only by showInterstitial and null until the first show, which lets loadInterstitial load
     * without any wait.
     */
    private static Date lastAdShownTime;


    /**
     * Copied into every request built after it is set; while it is null, requests carry no
     * location.
     */
    public static Location lastLocation;
    /**
     * Sent as the AppKey value when the ad ids are fetched.
     */
    public static String adKey = "24";

    public static AdRequest buildAdRequest() {

        // Both test devices are added to every request; a location is added only when one is
        // known.
        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("639AD835AC9393FD7D542BD32E1FB8B3")
                .addTestDevice("D733942A5AEF16769ECF4467113F2183");

        if (lastLocation != null) {
            builder.setLocation(lastLocation);
        }

        return builder.build();
    }

    /**
     * Returns the first non-null last-known fix in the order getProviders lists the providers, or
     * null when none has one; with enabledProvidersOnly false, disabled providers are asked too.
     */
    public static Location getLastKnownLocation(boolean enabledProvidersOnly, Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(enabledProvidersOnly);
        Location location;
        for (String provider : providers) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }

        return null;
    }

    /**
     * Shows an ad only when it is loaded and records the time of that show, which starts the pause
     * loadInterstitial enforces; a null or unloaded ad returns false and leaves the timestamp
     * unchanged.
     */
    public static boolean showInterstitial(InterstitialAd interstitialAd) {

        boolean adShown = false;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Date now = new Date();
            interstitialAd.show();
            lastAdShownTime = now;
            adShown = true;
        }

        return adShown;
    }

    /**
     * Loads a new ad unless one was shown less than 30 s ago. A show at time t followed by a call
     * 20 s later gives diff 20000 < 30000, so nothing loads; a call at t+30 s gives 30000 and the
     * load runs. A null interstitialAd throws.
     */
    public static void loadInterstitial(InterstitialAd interstitialAd) {

        Date now = new Date();
        if (lastAdShownTime == null) {
            interstitialAd.loadAd(buildAdRequest());
        } else {
            long diff = now.getTime() - lastAdShownTime.getTime();
            // 0.5 * 60 * 1000 is 30000 ms, compared as a double; a clock set back makes diff
            // negative, so the load is skipped.
            if (diff >= 0.5 * 60 * 1000) {
                interstitialAd.loadAd(buildAdRequest());
            }
        }
    }


    /**
     * True when any network the manager reports is CONNECTED, not only the active one; false when
     * the service or its list is missing.
     */
    public static boolean isNetworkConnected(Context context)  {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++)

                    if (netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }
    /**
     * The same check, made through the activity's application context.
     */
    public static boolean isNetworkConnected(Activity mActivity)  {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }



    /**
     * Calls method param[0] on the app data service. It returns the result's text,
     * NetworkException for an unknown host or socket error, and an empty string for any other
     * failure, including a SOAP Fault or a missing result whose toString throws.
     */
    public static String callService(String... param) {

        String response = "";
        try {

            final SoapRequest request = new SoapRequest("http://tempuri.org/", param[0]);

            // i walks the names at odd positions and i+1 their values; for (m, "a", "1", "b", "")
            // only a=1 is added.
            for (int i = 1; i < param.length; i = i + 2) {
                if (param[i+1] != null && param[i+1].length() > 0) {
                    request.addProperty(param[i], param[i + 1]);
                }
            }

            // A version of 100 selects the 1999 schema namespaces; dotNet writes the values in the
            // request namespace.
            final SoapMessageEnvelope envelope = new SoapMessageEnvelope(100);
            envelope.encoding = "UTF-8";
            envelope.dotNet = true;
            envelope.setOutputObject(request);


            final SoapTransport ht = new SoapTransport("http://app6.service-host.example/service.asmx");
            // SoapTransport writes this declaration ahead of the serialized envelope.
            ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            // SOAPAction is the namespace plus the method name, matching the request element built
            // above.
            ht.call("http://tempuri.org/" + param[0], envelope);

            Object resultObj = envelope.getResponse();

            response = resultObj.toString();
        } catch (UnknownHostException e) {
            response = "NetworkException";
        } catch (SocketException e) {
            response = "NetworkException";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;

    }

    /**
     * The same call made against the admin service URL; the tests use it for device registration,
     * ad ids and click reports.
     */
    public static String callAdminService(String... param) {

        String response = "";
        try {

            final SoapRequest request = new SoapRequest("http://tempuri.org/", param[0]);

            for (int i = 1; i < param.length; i = i + 2) {
                if (param[i+1] != null && param[i+1].length() > 0) {
                    request.addProperty(param[i], param[i + 1]);
                }
            }

            final SoapMessageEnvelope envelope = new SoapMessageEnvelope(100);
            envelope.encoding = "UTF-8";
            envelope.dotNet = true;
            envelope.setOutputObject(request);

            final SoapTransport ht = new SoapTransport("http://admin.service-host.example/service.asmx");
            ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            ht.call("http://tempuri.org/" + param[0], envelope);

            Object resultObj = envelope.getResponse();

            response = resultObj.toString();
        } catch (UnknownHostException e) {
            response = "NetworkException";
        } catch (SocketException e) {
            response = "NetworkException";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;

    }
}
