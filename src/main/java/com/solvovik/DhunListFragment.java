/*
 * Shows the posts of the activity's category response in a list; tapping a row asks the activity
 * to open that post in the player. It works only inside DhunListActivity, to which the host is
 * cast. It reads the posts once when the view is built, so a later refresh of the response does
 * not change a list already shown.
 */
package com.solvovik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvovik.entity.PostEntity;
import com.solvovik.ganeshdhun.R;
import com.solvovik.service.DhunListAdapter;

import java.util.List;

public class DhunListFragment extends Fragment
{
    public static final String TAG = DhunListFragment.class.getName();

	public DhunListFragment()
	{
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragmentView = inflater.inflate(R.layout.fragment_dhun_listing, container, false);
		final DhunListActivity activity=(DhunListActivity) this.getActivity();
		if (activity != null) {

			activity.setTitle(getResources().getString(R.string.app_name));
			// Assumes a category response is set; the activity adds this fragment only after
			// setting one.
			final List<PostEntity> posts = activity.getCategoryResponse().data.posts;
			ListView listView = fragmentView.findViewById(R.id.listView);
			DhunListAdapter adapter = new DhunListAdapter(activity, R.layout.dhun_row_layout, posts);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						activity.showPost(posts.get(position));
					}
				});
		}
		return fragmentView;
	}
}
