/*
 * Feeds an expandable help list from a list of SpecGroup. Each group becomes a header row with an
 * icon, a name and an arrow, and its SpecItem array gives the child rows, with the label as the
 * question and the value as the answer. Counts, lookups and views all index into the list handed
 * to the constructor, which is kept as given and not copied. Both row views reuse convertView and
 * inflate only when none is passed in.
 */
package com.valneria.igo.bis.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.igo.R;
import com.valneria.igo.bis.user.spec.SpecGroup;
import com.valneria.igo.bis.user.spec.SpecItem;

import java.util.List;

/**
 * 帮助中心：每组一个标题（组的 id 是它的图标），展开后是问题和回答。
 */
public class HelpAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SpecGroup> groups;

    public HelpAdapter(Context context, List<SpecGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group needs a values array; an empty array gives a group that expands to no rows.
        return groups.get(groupPosition).getValues().length;
    }

    @Override
    public SpecGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SpecItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getValues()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view still carries the previous group's icon, name and arrow, so every field
        // below is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_group, parent, false);
        }
        SpecGroup group = getGroup(groupPosition);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(group.getId());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getName());
        // The arrow turns 90 degrees when the group is open and back to 0 when it is closed,
        // following the state the list passes in.
        convertView.findViewById(R.id.iv_arrow).setRotation(isExpanded ? 90 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_child, parent, false);
        }
        SpecItem item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_question)).setText(item.getLabel());
        ((TextView) convertView.findViewById(R.id.tv_answer)).setText(item.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers can't be selected, so tapping a child row does nothing; only the headers respond
        // by expanding.
        return false;
    }
}
