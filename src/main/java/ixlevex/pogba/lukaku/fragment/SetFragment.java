/*
 * Shows the matches of one set in a list and keeps a single match marked as playing across all set
 * pages of a ViewPager. A tap marks the row, clears the other rows, posts "Refresh" with this
 * set's number so every other set clears its rows, and posts "ChangeVideo" with the row position
 * and URL. A "ChangePlayingMatch" message of the form position|set selects a row from outside the
 * same way, but without "ChangeVideo". Instances come from newInstance(), and setViewPager() must
 * be called before taps have any effect. The fragment receives bus messages from onCreate() to
 * onDestroy().
 */
package ixlevex.pogba.lukaku.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyRecyclerAdapter;
import com.carlosdelachica.easyrecycleradapters.adapter.EasyViewHolder;

import ixlevex.pogba.lukaku.adapter.MatchViewHolder;
import ixlevex.pogba.lukaku.model.Match;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import young.valencia.martial.R;

public class SetFragment extends Fragment {
    @BindView(R.id.listMatch)
    RecyclerView recyclerView;

    private Context context;
    private EasyRecyclerAdapter adapter;
    private ArrayList<Match> matches;
    /**
     * Index of this set among the pager pages; it is compared with the pager's current item and
     * with the set numbers carried in messages.
     */
    private int setNumber = 0;
    /**
     * Row last selected in this set, or -1 when none is, so the first tap after a reset always
     * passes the repeat check in the click listener.
     */
    private int currentPos = -1;
    private ViewPager viewPager;

    public static SetFragment newInstance(ArrayList<Match> matches, int setNumber) {
        SetFragment fragment = new SetFragment();
        Bundle data = new Bundle();
        data.putParcelableArrayList("matches", matches);
        // Read back under the same key in onCreate().
        data.putInt("c", setNumber);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy(), so the subscribers below stay active
        // for the fragment's whole lifetime, not only while its view is shown.
        EventBus.getDefault().register(this);
        this.context = getActivity();
        this.matches = getArguments().getParcelableArrayList("matches");
        this.setNumber = getArguments().getInt("c");
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_set, container, false);
        ButterKnife.bind(this, parent);
        this.adapter = new EasyRecyclerAdapter(context, Match.class, MatchViewHolder.class);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(adapter);
        // The first set opens with its first match marked as playing, so its list must hold at
        // least one match.
        if (this.setNumber == 0) {
            this.matches.get(0).setPlaying(true);
        }
        this.adapter.addAll(matches);
        this.adapter.setOnClickListener(new EasyViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                // Taps do nothing until setViewPager() has been called.
                if (viewPager != null) {
                    // A repeat tap on the current row is ignored unless the pager shows another
                    // page; e.g. with currentPos 2 and the pager on this set, tapping row 2 again
                    // does nothing.
                    if (currentPos != position || SetFragment.this.setNumber != viewPager.getCurrentItem()) {
                        currentPos = position;
                        final Match match = (Match) adapter.get(position);
                        match.setPlaying(true);
                        // Playing flags are cleared at once, on the UI thread, so taps in a row
                        // clear in their order. The adapter is redrawn only if that work succeeds.
                        Task.call(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                for (Match m : matches) {
                                    // Rows are compared by URL, so rows sharing the tapped URL
                                    // stay marked; if this set is not the page on screen, every
                                    // row is cleared, the tapped one included.
                                    if (setNumber == viewPager.getCurrentItem()) {
                                        if (!TextUtils.equals(m.getUrl(), match.getUrl())) {
                                            m.setPlaying(false);
                                        }
                                    } else {
                                        m.setPlaying(false);
                                    }
                                }
                                // Tells the other sets to clear their flags. refresh() acts only
                                // in fragments whose set is not this one.
                                EventBus.getDefault().post(String.valueOf(setNumber), "Refresh");
                                return null;
                            }
                        }).onSuccess(new Continuation<Void, Void>() {
                            @Override
                            public Void then(Task<Void> task) throws Exception {
                                adapter.notifyDataSetChanged();
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                        // The message is "position|url". It is posted at once, without waiting for
                        // the redraw.
                        EventBus.getDefault().post(position + "|" + match.getUrl(), "ChangeVideo");
                    }
                }
            }
        });
        return parent;
    }

    /**
     * The message is the set that now plays; every other set clears its flags and its tapped row.
     */
    @Subscriber(tag = "Refresh")
    private void refresh(String msg) {
        // Messages carrying this set's own number are ignored, so the sender keeps its marked row.
        if (!String.valueOf(setNumber).equals(msg)) {
            // Resetting the row lets any tap in this set pass the repeat check in the click
            // listener.
            currentPos = -1;
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Match match : matches) {
                        match.setPlaying(false);
                    }
                    return null;
                }
            }).onSuccess(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    adapter.notifyDataSetChanged();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Subscriber(tag = "ChangePlayingMatch")
    private void change(String msg) {
        // split() takes a regular expression in which a bare | matches the empty string, so the
        // bar is quoted; "4|1" gives position 4 and set 1.
        String[] params = msg.split(Pattern.quote("|"));
        // A part that is not a number makes Integer.valueOf throw NumberFormatException.
        final int position = Integer.valueOf(params[0]);
        int set = Integer.valueOf(params[1]);
        // Every set receives the message, and only the set it names acts on it.
        if (setNumber == set) {
            currentPos = position;
            final Match match = (Match) adapter.get(position);
            match.setPlaying(true);
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Match m : matches) {
                        // Unlike a tap, this path does not consult the pager, so the named row
                        // stays marked whichever page is shown.
                        if (!TextUtils.equals(m.getUrl(), match.getUrl())) {
                            m.setPlaying(false);
                        }
                    }
                    // Clears the other sets as a tap does, but no ChangeVideo is posted from here.
                    EventBus.getDefault().post(String.valueOf(setNumber), "Refresh");
                    return null;
                }
            }).onSuccess(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    adapter.notifyDataSetChanged();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the bus from delivering Refresh and ChangePlayingMatch to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
