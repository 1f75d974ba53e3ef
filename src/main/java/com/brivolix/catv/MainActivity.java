/*
 * Bottom-tab host whose four fragments are built once and kept for the activity's lifetime.
 * showTab is the one path for switching: every tab view's click listener calls it, and onCreate
 * calls it once for tab 0. Each switch hides the old fragment and adds or shows the new one in a
 * single transaction, then marks only the chosen tab view as selected.
 */
package com.brivolix.catv;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.fragment.CircleFragment;
import com.brivolix.catv.fragment.MeFragment;
import com.brivolix.catv.fragment.SuCaiFragment;
import com.brivolix.catv.fragment.ToolsFragment;

/**
 * The tabs: tools, materials, community and me. A tab's fragment is added the first time it is chosen and then
 * shown and hidden, so BaseLazyFragment loads its data when it is first shown.
 */
public class MainActivity extends BaseActivity {

    private final Fragment[] fragments = {new ToolsFragment(), SuCaiFragment.getInstance(1), new CircleFragment(), new MeFragment()};
    private final int[] tabIds = {R.id.tab_tools, R.id.tab_sucai, R.id.tab_circle, R.id.tab_me};
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabIds.length; i++) {
            // The lambda can only capture an effectively final copy of the loop index.
            int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) transaction.hide(fragments[current]);
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        // Updated after the commit, so the next switch hides this fragment; for example, going
        // from tab 0 to 2 hides fragments[0] and adds fragments[2] the first time.
        current = index;
    }
}
