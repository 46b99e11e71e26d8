/*
 * Starts a full data sync through DataSyncManager when the fragment is created. When the sync's
 * callback fires, it calls onFinished on the hosting activity if that activity implements
 * Callback2. The fragment is retained, so the sync starts once per fragment instance.
 */
package ca.jalvilia.hockeyquebec.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

public class MainFragment extends Fragment {

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        DataSyncManager.syncAll(getActivity(), new DataSyncManager.DoneCallback() {
            @Override
            public void onComplete() {
                notifyHost();
            }
        });
    }

    /**
     * getActivity can be null if the fragment is detached when the sync completes; instanceof is
     * then false and nothing is called.
     */
    private void notifyHost() {
        FragmentActivity host = getActivity();

        if(host instanceof Callback2) {
            ((Callback2)host).onFinished();
        }
    }

    public static interface Callback2 {
        public void onFinished();
    }
}
