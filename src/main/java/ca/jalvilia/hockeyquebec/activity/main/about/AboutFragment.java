/*
 * Shows a contact screen under the shared toolbar: it binds its views, starts loading an embedded
 * map in the background, and wires buttons that open the dialer, an email app or a browser. When
 * the map is ready, the camera animates toward a fixed point over two seconds, and a marker with a
 * custom info window is added once that animation finishes. The map object is kept in a field so
 * the animation callback, which runs later, can reach it.
 */
package ca.jalvilia.hockeyquebec.activity.main.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class AboutFragment extends BaseToolbarFragment implements OnMapReadyCallback {

    public AboutFragment() {
        // Retaining the instance keeps the same fragment object, and its map field, across
        // configuration changes instead of creating a new one.
        setRetainInstance(true);
    }

    @BindView(R.id.linearlayout_about_content)
    LinearLayout layoutContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_about inside the toolbar frame, which also restores the toolbar state
        // before any view field here is used.
        View layout = createToolbarView(inflater, R.layout.fragment_about, savedInstanceState);
        // Binding fills layoutContent and resourceAboutTitle, so it must run before the padding
        // and setTitle calls below, which would otherwise see null.
        ButterKnife.bind(this, layout);

        // The cast assumes the child fragment at that id is a WorkaroundMapFragment; getMapAsync
        // hands over the map later through onMapReady.
        mapFragment = (WorkaroundMapFragment)getChildFragmentManager().findFragmentById(R.id.framelayout_google_map);
        mapFragment.getMapAsync(this);

        layout.bringToFront();

        if (UiUtils.isTablet(getActivity())) {
            // setPadding takes pixels, so the 150 side inset is the same pixel count on every
            // screen density.
            layoutContent.setPadding(150, 0, 150, 0);
        }

        // Marks the toolbar as synced and hands it to MainActivity, so onDestroy in the base class
        // later detaches it.
        attachToolbar();
        setTitle(resourceAboutTitle);

        return layout;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can become ready after the fragment has been removed; the inflater and marker
        // code below needs an attached fragment, so the method stops here.
        if (!isAdded()) {
            return;
        }

        map = googleMap;

        if (map != null) {
            final LatLng googleHq = new LatLng(45.597984, -73.565092);
            // The point passed to newLatLngZoom differs from googleHq by 0.002 in its first coordinate
            // only.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(googleHq.latitude + 0.002, googleHq.longitude), 15.0f);

            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    // Supplies only the inside of the info window; because getInfoWindow returns
                    // null, the map draws its default frame around this view.
                    LayoutInflater inflater = getLayoutInflater(null);
                    View layout = inflater.inflate(R.layout.view_google_map_marker, null);
                    TextView title = (TextView)layout.findViewById(R.id.textview_google_map_marker_title);
                    TextView snippet = (TextView)layout.findViewById(R.id.textview_google_map_marker_snippet);

                    if (marker != null) {
                        title.setText(marker.getTitle());
                        snippet.setText(marker.getSnippet());
                    }

                    return layout;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
            });

            // Animates for 2000 ms to the offset point at zoom 15.
            googleMap.animateCamera(center, 2000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // The marker is added only from within onFinish(). onCancel() is empty, so if it is called
                    // instead, no marker appears.
                    map.addMarker(new MarkerOptions().position(googleHq).title("Bureau").snippet("123, rue Exemple, bureau 100\n" +
                            " Ville (Province)\n A1A 1A1")).showInfoWindow();
                }

                @Override
                public void onCancel() {
                }
            });

            // Hides the map's built-in compass, zoom buttons and map toolbar overlays.
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
        }
    }

    @OnClick(R.id.textview_about_call_us_button)
    public void onClickCallUs(View v) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call by
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getString(R.string.hq_phone_number)));
        startActivity(intent);
    }

    @OnClick(R.id.textview_about_email_us_button)
    public void onClickEmailUsButton(View v) {
        // ACTION_SENDTO with a mailto: URI limits the choice of app to those that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"+getString(R.string.hq_email)));
        startActivity(intent);
    }

    @OnClick(R.id.imageView_about_tim_logo)
    public void onClickTimLogo(View v) {
        openUrl("http://www.timhortons.com");
    }

    @OnClick(R.id.imageView_about_hg_logo)
    public void onClickHgLogo(View v) {
        openUrl("http://www.league.example");
    }

    @OnClick(R.id.imageView_about_timbit_logo)
    public void onClickTimbitLogo(View v) {
        openUrl("http://www.league.example/fr/page/tournois_concours/super_festival_timbits.html");
    }

    /**
     * Opens the address in whichever app handles ACTION_VIEW for it, usually a browser;
     * startActivity throws ActivityNotFoundException when no app matches.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Filled from resources by the generated binding during ButterKnife.bind, not by this class.
     */
    @BindString(R.string.menu_about_button)
    String resourceAboutTitle;

    private WorkaroundMapFragment mapFragment;
    private GoogleMap map;
}
