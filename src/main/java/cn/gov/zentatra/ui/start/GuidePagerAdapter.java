/*
 * Supplies ViewPager pages by inflating one layout resource per list entry. Each page's View
 * serves as its own key, and the adapter adds it to and removes it from the container itself.
 */
package cn.gov.zentatra.ui.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> pageLayoutIds;

    public GuidePagerAdapter(Context context, List<Integer> pageLayoutIds) {
        this.context = context;
        // The list is kept by reference, not copied, so getCount reads its current size.
        this.pageLayoutIds = pageLayoutIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageLayoutIds.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the container's layout params apply without attaching. addView
        // then attaches the page, as PagerAdapter expects instantiateItem to do.
        View view = LayoutInflater.from(context).inflate(pageLayoutIds.get(position), container, false);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returned the view itself as the key.
        return view == object;
    }
}
