/*
 * Lists every program module in ascending index order and tells the hosting activity which program
 * id was tapped. onCreateView wires up the list, hides the search bar and sets up the toolbar.
 * onStart rebuilds the adapter from DataSyncManager each time, so the list is reloaded whenever
 * the screen comes back. Each row shows the program name, its lesson count, an icon chosen by
 * position and a two-letter label.
 */
package ca.jalvilia.hockeyquebec.activity.main.program;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.model.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProgramSearchFragment extends BaseToolbarFragment {

    /**
     * The host must be a MainActivity, or this cast throws ClassCastException; onStart reads the
     * application context from it.
     */
    private MainActivity activity;
    private ProgramAdapter adapter;
    private boolean started;
    private ListView list;


    /**
     * The arguments bundle is empty; no state is needed to build this screen.
     */
    public static ProgramSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        ProgramSearchFragment fragment = new ProgramSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Nothing is added to the saved state, because onStart reloads the list from DataSyncManager.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = createToolbarView(inflater, R.layout.fragment_search_list, savedInstanceState);

        rootView.bringToFront();
        activity = (MainActivity) getActivity();

        // initialize the list
        list = (ListView) rootView.findViewById(R.id.listView_search_list_fragment);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the adapter's sorted list, which was built in onStart, so a
                // tap always has an adapter behind it.
                notifyProgramSelected(adapter.getProgram(position).getId());
            }
        });

        // timkiem listview
        rootView.findViewById(R.id.linearlayout_search_search_list_fragment).setVisibility(View.GONE);



        // The toolbar is attached here; no back button is requested, unlike the other program
        // screens.
        attachToolbar();
        setTitle(getString(R.string.menu_program_button));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;

        // A new adapter each start picks up any change in the stored programs. Its constructor
        // sorts the list it is given.
        adapter = new ProgramAdapter(
                activity, DataSyncManager.getProgramModules(activity.getApplicationContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }


    public interface OnProgramSelectedListener {
        void onProgramSelected(long programId);
    }

    /**
     * Does nothing when the fragment is detached or the activity does not implement the listener.
     */
    public void notifyProgramSelected(long programId) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnProgramSelectedListener) {
            ((OnProgramSelectedListener) activity).onProgramSelected(programId);
        }
    }

    private static class ProgramAdapter extends ArrayAdapter<Program> {

        private Activity activity;
        private ArrayList<Program> programs;

        public ProgramAdapter(Activity activity, ArrayList<Program> programs) {
            super(activity, R.layout.cell_simple_list);
            this.activity = activity;
            this.programs = programs;

            // Sorts the list it was given in place, by ascending index, so the caller's list is
            // reordered too. For example, indexes 8, 4, 6 become 4, 6, 8. Collections.sort is
            // stable, so equal indexes keep their order.
            Collections.sort(this.programs, new Comparator<Program>() {

                @Override
                public int compare(Program p1, Program p2) {
                    Log.wtf("mahg","program position : " + p1.getIndex() +" "+p2.getIndex());
                    if (p1.getIndex() > p2.getIndex()) {
                        return 1;
                    } else if (p1.getIndex() == p2.getIndex()) {
                        return 0;
                    } else if (p1.getIndex() < p2.getIndex()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        /**
         * Reads from the sorted list, so positions match the rows on screen.
         */
        public Program getProgram(int position) {
            return programs.get(position);
        }

        @Override
        public int getCount() {
            return programs.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewG) {
            // A view is reused only if it carries a holder; otherwise a new cell is inflated and
            // set up once.
            if (view == null || view.getTag() == null) {
                view = activity.getLayoutInflater().inflate(R.layout.cell_simple_list, null);
                ProgramViewHolder holder = new ProgramViewHolder();
                holder.title = (TextView) view.findViewById(R.id.textView_simple_list_cell);
                holder.lessonsNumber = (TextView) view.findViewById(R.id.textView_simple_list_cell_lessons_number);
                holder.programImage = (ImageView) view.findViewById(R.id.imageview_simple_list_image_program);
                holder.textBelowImage = (TextView) view.findViewById(R.id.textview_simple_list_text_below_image);
                holder.lessonsInfo = (TextView) view.findViewById(R.id.textView_simple_list_cell_lessons_info);
                holder.lessonImages = (LinearLayout) view.findViewById(R.id.linearlayout_simple_list_cell_lesson_image);
                // Program rows do not use the lesson info or the category icons of this shared
                // cell layout, so both are hidden.
                holder.lessonsInfo.setVisibility(View.GONE);
                holder.lessonImages.setVisibility(View.GONE);
                Typeface exo_font = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
                Typeface exo_bold_font = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-bold.otf");
                Typeface nunito_font = Typeface.createFromAsset(activity.getAssets(), "fonts/NunitoSans-Regular.ttf");
                holder.title.setTypeface(exo_font);
                holder.lessonsNumber.setTypeface(nunito_font);
                holder.textBelowImage.setTypeface(exo_bold_font);
                view.setTag(holder);
            }
            ProgramViewHolder holder = (ProgramViewHolder) view.getTag();
            holder.title.setText(programs.get(position).getName());
            // For example, a program with 4 lessons shows "4 " followed by the lowercase lesson
            // word from resources.
            holder.lessonsNumber.setText(programs.get(position).getLessons().size() + " " + getContext().getResources().getString(R.string.program_lesson).toLowerCase());
           // Both branches set an icon, so a recycled row never keeps the icon of the program it
           // showed before.
           if (programs.get(position).getPosition() == 100) {
                holder.programImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_goaltender));
            }else {
               holder.programImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_programme));

           }
            // The first and last characters of the name; for example, "Program 4" gives "P4".
            holder.textBelowImage.setText(programs.get(position).getName().substring(0,1)+programs.get(position).getName().substring(programs.get(position).getName().length()-1,programs.get(position).getName().length()));

            return view;
        }

        private static class ProgramViewHolder {
            public TextView title;
            public TextView lessonsNumber;
            public ImageView programImage;
            public TextView textBelowImage;
            public TextView lessonsInfo;
            public LinearLayout lessonImages;
        }
    }
}
