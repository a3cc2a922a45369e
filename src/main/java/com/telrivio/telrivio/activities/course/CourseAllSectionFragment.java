/*
 * Shows one course's due dates and its blocks and modules in a single scrolling list, fetching
 * them over the event bus when needed. onCreateView binds the views and inflates a due-dates
 * header. On a restore it reuses the saved course list and index. onStart registers on the bus
 * and, only on a fresh start with no answer yet, requests the course blocks. gotCourseBlocks
 * stores them and requests modules, then gotCourseModules stores modules and due dates and calls
 * setUpAdapters, which fills the header and rebuilds the flattened list. The course, blocks and
 * user type are shared through the static Courses and Blocks accessors.
 */
package com.telrivio.telrivio.activities.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.adapters.AllSectionListAdapter;
import com.telrivio.telrivio.adapters.DueDatesAdapter;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.api.throwable.CourseAllNullThrowable;
import com.telrivio.telrivio.events.CourseBlocksEvent;
import com.telrivio.telrivio.events.CourseModulesEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.models.Blocks;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.models.DueDates;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BlockAndModuleVisibility;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.NetworkConnectionHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * CourseAllSection Fragment class
 */
public class CourseAllSectionFragment extends BaseFragment {
    private static final String TAG = "CourseAllSectionFrag";
    /**
     * Written as true by onSaveInstanceState, so a recreated fragment keeps the bundle's course
     * coordinates and skips the network request in onStart.
     */
    private static final String RECOVERING_FRAG_STATE = "all_section_frag_recovering_state";
    private static final String SELECTED_COURSE_INDEX_STATE = "all_section_frag_selected_course_index";
    private static final String SELECTED_COURSE_LIST_STATE = "all_section_frag_selected_course_list";

    @BindView(R.id.fragment_course_all_section_list_view)
    ListView courseListView;

    @BindView(R.id.all_course_items_none)
    TextView courseItemsNone;

    @BindView(R.id.all_section_modules_progress)
    ProgressBar modulesProgress;

    public LinearLayout dueDates;
    public TextView dueDatesNone;
    public ImageView dueDatesMortarboard;
    View datesHeaderView;
    /**
     * Number of due-date rows placed in the header, taken from the adapter built over the
     * next-five list.
     */
    private int datesCount;

    private AllSectionListAdapter allSectionListAdapter;
    private DueDatesAdapter dueDatesAdapter;
    /**
     * Flattened rows in the order built by createCustomCourseList: String markers ("course_title",
     * "divider", "empty_module"), block title strings and ModuleJson modules.
     */
    public ArrayList<Object> allSectionList;
    public ArrayList<Blocks.Block> blocksList;
    private ArrayList<DueDates.DueDate> datesList;
    private int selectedCourseIndex;
    private int selectedCourseList;

    /**
     * Set by the modules response or by a blocks/modules error. While it is false on a fresh
     * start, each onStart sends a new blocks request.
     */
    boolean haveApiResponse = false;
    private boolean recoveringFragmentState;
    /**
     * Assigned in onAttach only when the host implements the interface. Used on restore to ask the
     * host to close when the saved course is no longer held in Courses.
     */
    private ProcessStoppedInBackgroundListener processStoppedInBackgroundListener;

    interface ProcessStoppedInBackgroundListener {
        void onFragmentRequestFinish();
    }

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.COURSE_ALL_SECTION_FRAGMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_all_section, container, false);

        ButterKnife.bind(this, view);

        // Inflated without a parent so it can be attached later as a ListView header in
        // setupCourseBlocks.
        datesHeaderView = inflater.inflate(R.layout.header_due_dates, null);
        dueDates = (LinearLayout) datesHeaderView.findViewById(R.id.due_date_linear_layout);
        dueDatesNone = (TextView)datesHeaderView.findViewById(R.id.due_date_none);
        dueDatesMortarboard = (ImageView) datesHeaderView.findViewById(R.id.due_dates_mortorboard);

        if(savedInstanceState == null)
            recoveringFragmentState = false;
        else{
            // On restore the course coordinates come from the bundle, not from the current
            // selection in Courses.
            selectedCourseIndex = savedInstanceState.getInt(SELECTED_COURSE_INDEX_STATE);
            selectedCourseList = savedInstanceState.getInt(SELECTED_COURSE_LIST_STATE);
            recoveringFragmentState = savedInstanceState.getBoolean(RECOVERING_FRAG_STATE);
            // If the course is still held, the list is rebuilt from the stored blocks without a
            // network call. Otherwise the host is asked to finish.
            if (Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex) != null)
                setUpAdapters();
            else
                processStoppedInBackgroundListener.onFragmentRequestFinish();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        BusDriver.getBus().register(this);

        AnalyticsHelper.getHelper().setScreenName("Course All Section Screen");

        // A fresh start takes the selection that the host activity stored in Courses. On restore
        // the bundle values read in onCreateView are kept.
        if(!recoveringFragmentState) {
            selectedCourseIndex = Courses.getCourses().getSelectedCourseIndex();
            selectedCourseList = Courses.getCourses().getSelectedCourseList();
        }

        // Once a response or an error has arrived, coming back to the fragment does not fetch
        // again.
        if (!haveApiResponse && !recoveringFragmentState)
            ApiCalls.getCourseBlocks(Courses.getCourses().getSelectedCourseId());
    }

    @Override
    public void onStop() {
        super.onStop();

        // While unregistered, this fragment receives no bus events, so responses arriving after
        // onStop are not handled here.
        BusDriver.getBus().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Always true, so any instance recreated from this bundle treats it as the source of the
        // selected course.
        outState.putBoolean(RECOVERING_FRAG_STATE, true);
        outState.putInt(SELECTED_COURSE_LIST_STATE, selectedCourseList);
        outState.putInt(SELECTED_COURSE_INDEX_STATE, selectedCourseIndex);
    }

    /**
     * On Attach, set a way to communicate with the parent activity
     * @param context That is being passed attached to
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener only produces a log line, and the field
        // stays null.
        if(context instanceof ProcessStoppedInBackgroundListener){
            processStoppedInBackgroundListener = (ProcessStoppedInBackgroundListener) context;
        }
        else
            Log.i(TAG, "Must implement ProcessStoppedInBackgroundListener");
    }


    // METHODS //


    private void setUpAdapters() {
        // Fills the header's due-date rows, then rebuilds the list that carries that header.
        setupDueDates();
        setupCourseBlocks();
    }

    /**
     * Course Blocks Parents
     *
     *  Format of ArrayList as follows:
     *  course name
     *  block title 1 (if not null or empty)
     *       module 1
     *       module 2
     *       ...
     *  block title 2 (if not null or empty)
     *       module 1
     *       module 2
     *       ...
     *  ...
     *
     */
    private void setupCourseBlocks() {
        // Reads the blocks last stored in Blocks, either by the bus handlers or by an earlier load
        // when restoring.
        blocksList = Blocks.getBlocks().getBlocksList();

        // allSectionList holds all the modules to be shown
        allSectionList = new ArrayList<>();

        // Populate allSectionList with block titles, and all their module children
        // Note: this also creates the course name parent
        createCustomCourseList();

        modulesProgress.setVisibility(View.INVISIBLE);

        allSectionListAdapter = new AllSectionListAdapter(getContext(), allSectionList);
        // setUpAdapters can run more than once on the same ListView, and the header must be added
        // only once.
        if(courseListView.getHeaderViewsCount() == 0){
            courseListView.addHeaderView(datesHeaderView);
        }

        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        courseListView.setAdapter(allSectionListAdapter);
    }

    private void setupDueDates(){
        // The course, its DueDates and a non-empty next-five list must all exist. Otherwise the
        // header shows its empty state.
        if(Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex) != null &&
                Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex).getDueDates() != null &&
                !Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex).getDueDates().getNextFiveDueDates().isEmpty()){
            datesList = Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex).getDueDates().getNextFiveDueDates();

            dueDatesAdapter = new DueDatesAdapter(getActivity(), datesList);
            datesCount = dueDatesAdapter.getCount();

            // Clears rows from an earlier call so dates are not duplicated.
            if(dueDates.getChildCount() > 0)
                dueDates.removeAllViews();

            for(int i =0;i < datesCount; i++){
                // Rows come from calling the adapter's getView directly with no recycled view,
                // because the header is a plain LinearLayout rather than an AdapterView.
                View date = dueDatesAdapter.getView(i, null, null);
                dueDates.addView(date);
            }

        }
        else{
            // Empty state: shows the mortarboard icon and the "none" text in the header.
            dueDatesMortarboard.setVisibility(View.VISIBLE);
            dueDatesNone.setVisibility(View.VISIBLE);
        }
    }

    //BUS LISTENER
    @Subscribe
    public void gotCourseBlocks(CourseBlocksEvent event) {
        // Set course blocks
        Blocks.getBlocks().setBlocksList(event.getBlocksJson());

        // Set user type, from the first block when the course has any
        if (!event.getBlocks().getBlocks().isEmpty()) {
            // The first block's role becomes the user type used by createCustomCourseList. With no
            // blocks, the earlier user type stays. The modules request below is only sent after
            // the blocks have been stored.
            Blocks.getBlocks().setUserType(event.getBlocks().getBlocks().get(0).getRole());
        }

        // Now ask for modules
        ApiCalls.getCourseModules(Courses.getCourses().getSelectedCourseId());
    }

    //BUS LISTENER
    @Subscribe
    public void gotCourseModules(CourseModulesEvent event) {
        // Marks the fetch as done, so later onStart calls do not request again.
        haveApiResponse = true;

        Blocks.getBlocks().setBlocksModules(event.getModulesJson());

        if(Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex) != null) {
            // Due dates are derived from the same modules response and stored on the course, where
            // setupDueDates reads them.
            Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex).setDueDates(event.getModules());
            Courses.getCourses().getCourse(selectedCourseList, selectedCourseIndex).getDueDates().getNextFiveDueDates();
        }
        setUpAdapters();
    }

    //BUS LISTENER
    @Subscribe
    public void courseBlocksOrModulesFailed(RetrofitErrorEvent event) {
        // Every RetrofitErrorEvent on the bus reaches this method. Only the blocks and modules
        // call types are handled.
        if (event.getCallType().equals("course_blocks_error") || event.getCallType().equals("block_modules_error")) {
            // An error also counts as a response, so onStart will not retry on its own.
            haveApiResponse = true;
            String errorMessage;
            // A CourseAllNullThrowable gets a retry note. Any other throwable also shows the
            // network-problem status before its message.
            if (event.getThrowable() instanceof CourseAllNullThrowable) {
                modulesProgress.setVisibility(View.INVISIBLE);

                errorMessage = getString(R.string.course_info_failure_retry_note);
            } else {
                NetworkConnectionHelper.showNetworkConnectionProblemStatus(getActivity());
                modulesProgress.setVisibility(View.INVISIBLE);

                errorMessage = getString(R.string.course_info_failure);
            }
            // Didn't exit the app, so show error message
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: for one block titled "Week 1" that passes blockHasVisibleModules and holds two
     * visible modules, with user type 0, the list becomes "course_title", "Week 1", module,
     * module, "divider".
     */
    public void createCustomCourseList() {
        allSectionList.add("course_title");

        // Each block adds its title row only when the stripped text is non-null and non-empty.
        for (Blocks.Block block : blocksList) {
            // If block title is not null or empty
            if (block.getTextStripped() != null && !block.getTextStripped().isEmpty()) {
                // Add block title to ArrayList (type String)
                allSectionList.add(block.getTextStripped());
            }

            // If mentors, then change logic to accommodate
            if (BlockAndModuleVisibility.blockHasVisibleModules(Blocks.getBlocks().getUserType(), block)){
                // Only want to add modules if modules are not null and there are enough of them
                ArrayList<ModuleJson> moduleList = block.getModules();
                // A block that passes the visibility check but has a null or empty module list
                // adds nothing after its title, not even a divider.
                if (moduleList != null && moduleList.size() > 0) {
                    // Add all modules in block to ArrayList (type ModuleJson)
                    // User type 0 sees only visible modules, user type 1 sees all of them
                    for (ModuleJson module : moduleList) {
                        // Type 0 sees only modules that isModuleVisible accepts, and type 1 sees
                        // every non-null module. Any other type adds no modules, though the
                        // divider is still added.
                        if (module != null && ((Blocks.getBlocks().getUserType() == 0 && BlockAndModuleVisibility.isModuleVisible(module))
                                || Blocks.getBlocks().getUserType() == 1))
                            allSectionList.add(module);
                    }
                    allSectionList.add("divider");
                }
            } else {
                // A block that fails the check gets a placeholder row and a divider instead of
                // modules.
                allSectionList.add("empty_module");
                allSectionList.add("divider");
            }
        }
    }
}
