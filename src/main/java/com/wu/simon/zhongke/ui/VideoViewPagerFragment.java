/*
 * Shows one channel's videos as a list. getInstance stores the channel as a Parcelable argument,
 * and the first onCreateView reads it back. That call fills a ListView through an ArrayAdapter
 * with view-holder rows, and a tap opens VideoDetailActivity with the tapped video's id. Like
 * VideoFragment, it caches its root view, rebinds fields on each onCreateView and clears them in
 * onDestroyView.
 */
package com.wu.simon.zhongke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.VideoBean;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoViewPagerFragment#getInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoViewPagerFragment extends Fragment {
    /**
     * Read from the arguments in initViews. getView and the click listener index this channel's
     * video list, not the adapter's own items.
     */
    private VideoBean.Channel mChannel;
    @InjectView(R.id.video_listview)
    ListView mVideoListView;
    private View view;

    public static VideoViewPagerFragment getInstance(VideoBean.Channel channel) {
        VideoViewPagerFragment fragment = new VideoViewPagerFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in initViews.
        args.putParcelable("video_detail", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call reads the arguments and builds the adapter; later calls reuse the
        // cached tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_video_view_pager, container, false);
            ButterKnife.inject(this, view);
            initViews();
        } else {
            // Detaches the cached view from its previous container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            ButterKnife.inject(this, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void initViews() {
        mChannel = getArguments().getParcelable("video_detail");
        // A missing argument shows a toast and leaves the list with no adapter and no click
        // handling.
        if (mChannel == null) {
            ToastUtils.ShowToastMessage("没有视频信息", getActivity());
        } else {
            // getView is overridden and inflates the same row layout itself.
            VideoAdapter videoAdapter = new VideoAdapter(getActivity(), R.layout.item_video_listview, mChannel.getVideo());
            mVideoListView.setAdapter(videoAdapter);
            mVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    // Row i opens video i of the channel list, the same list that getView draws
                    // from.
                    intent.putExtra("video_id", mChannel.getVideo().get(i).getId());
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds a row's three views, so they are looked up once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        @InjectView(R.id.video_pic_iv)
        ImageView videoPicIv;
        @InjectView(R.id.video_name_tv)
        TextView videoNameTv;
        @InjectView(R.id.video_content_tv)
        TextView videoContentTv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class VideoAdapter extends ArrayAdapter<VideoBean.VideoInfo> {

        public VideoAdapter(Context context, int resource, List<VideoBean.VideoInfo> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder as a tag. A new row is inflated, bound and
            // tagged.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_listview, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads from mChannel instead of getItem(position); this gives the same result while
            // mChannel's list is the one passed to super.
            VideoBean.VideoInfo info = mChannel.getVideo().get(position);
            // The image is requested by URL for this row's ImageView, and the loader fills that
            // view when the picture is ready.
            ImageLoader.getInstance().displayImage(info.getPicture(), holder.videoPicIv);
            holder.videoNameTv.setText(info.getTitle());
            holder.videoContentTv.setText(info.getContent());
            return convertView;
        }
    }
}
