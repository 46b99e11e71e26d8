/*
 * Connects LTPDListFragment to its layout. The constructor looks up the required ListView and
 * reads the title string from the source view's resources.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd;

import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class LTPDListFragment_ViewBinding implements Unbinder {
    private LTPDListFragment target;

    public LTPDListFragment_ViewBinding(LTPDListFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_ltpd_list_fragment, "field 'mListView'", ListView.class);
        Resources res              = source.getContext().getResources();
        target.resourceTitle = res.getString(R.string.player_development_ltpd);
    }

    /**
     * A second call throws. Only the list view field is set back to null, so the title string
     * stays on the target.
     */
    @Override
    public void unbind() {
        LTPDListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;

    }
}
