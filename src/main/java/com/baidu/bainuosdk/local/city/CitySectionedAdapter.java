package com.baidu.bainuosdk.local.city;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.baidu.bainuosdk.local.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The city list by first letter: one header row per letter, then its cities. Each city row
 * carries its SectionNode as tag, which CityItemClickListener turns back into a City.
 */
public class CitySectionedAdapter extends SectionedBaseAdapter {

    private final Sections sections;

    public CitySectionedAdapter(Sections sections) {
        this.sections = sections;
    }

    public Sections getSections() {
        return sections;
    }

    /** A key that stays the same while the section's letter does, used to reuse pinned headers. */
    public int getSectionKey(int section) {
        SectionNode root = sections.getRoot(section);
        return root == null || root.name == null ? 0 : root.name.hashCode();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : newRow(parent, 15, Color.parseColor("#333333"), Color.WHITE, 12);
        SectionNode node = sections.getChild(section, position);
        row.setText(node == null ? "" : node.name);
        row.setTag(node);
        return row;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : newRow(parent, 13, Color.parseColor("#666666"), Color.parseColor("#f2f2f2"), 6);
        SectionNode root = sections.getRoot(section);
        header.setText(root == null ? "" : root.name);
        return header;
    }

    /** A plain text row; sizes are in sp and dp. */
    private static TextView newRow(ViewGroup parent, int textSp, int textColor, int background, int padDp) {
        TextView row = new TextView(parent.getContext());
        row.setTextSize(textSp);
        row.setTextColor(textColor);
        row.setBackgroundColor(background);
        int horizontal = ScreenUtil.dpToPx(15f);
        int vertical = ScreenUtil.dpToPx(padDp);
        row.setPadding(horizontal, vertical, horizontal, vertical);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public Object getItemObject(int section, int position) {
        return position < 0 ? sections.getRoot(section) : sections.getChild(section, position);
    }

    @Override
    public long getItemRowId(int section, int position) {
        return ((long) section << 16) + position + 1;
    }

    @Override
    public int computeSectionCount() {
        return sections.getSectionCount();
    }

    @Override
    public int computeItemCount(int section) {
        return sections.getItemCount(section);
    }

    /**
     * One row of the list. A root is a letter header (name and sortKey are the letter); a city
     * node has the city name, its pinyin as tag and its first letter as sortKey and parentName.
     */
    public static class SectionNode {
        public String name;
        public String sortKey;
        public String tag;
        public boolean isRoot;
        public String parentName;
    }

    /**
     * The city nodes and the letter tree built from them by sortTree or resetTree. The search
     * flag marks that the nodes are a filtered subset of the cities.
     */
    public static class Sections {
        private final List<SectionNode> nodes = new ArrayList<SectionNode>();
        private final List<SectionNode> roots = new ArrayList<SectionNode>();
        private final List<List<SectionNode>> children = new ArrayList<List<SectionNode>>();
        private boolean search;

        public synchronized void clear() {
            nodes.clear();
        }

        public synchronized void addAll(List<SectionNode> items) {
            if (items != null) {
                nodes.addAll(items);
            }
        }

        public synchronized void setSearch(boolean search) {
            this.search = search;
        }

        /** Groups the nodes under their letters, letters in alphabetical order. */
        public synchronized void sortTree() {
            buildTree(null);
        }

        /** Replaces the nodes and groups them with the letters in the order of titles. */
        public synchronized void resetTree(List<SectionNode> items, String[] titles) {
            nodes.clear();
            addAll(items);
            buildTree(titles);
        }

        /**
         * The list position of a letter's header, counting header and city rows; -1 when no city
         * has that letter.
         */
        public synchronized int getIndex(String letter) {
            int position = 0;
            for (int i = 0; i < roots.size(); i++) {
                if (roots.get(i).name.equals(letter)) {
                    return position;
                }
                position += children.get(i).size() + 1;
            }
            return -1;
        }

        synchronized int getSectionCount() {
            return roots.size();
        }

        synchronized int getItemCount(int section) {
            return section >= 0 && section < children.size() ? children.get(section).size() : 0;
        }

        synchronized SectionNode getRoot(int section) {
            return section >= 0 && section < roots.size() ? roots.get(section) : null;
        }

        synchronized SectionNode getChild(int section, int position) {
            List<SectionNode> list = section >= 0 && section < children.size() ? children.get(section) : null;
            return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
        }

        /** Letters follow titles when given, others come after them in alphabetical order. */
        private void buildTree(String[] titles) {
            Map<String, List<SectionNode>> groups = new HashMap<String, List<SectionNode>>();
            for (SectionNode node : nodes) {
                String letter = node.parentName == null ? "" : node.parentName;
                List<SectionNode> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<SectionNode>();
                    groups.put(letter, group);
                }
                group.add(node);
            }
            List<String> letters = new ArrayList<String>();
            if (titles != null) {
                for (String title : titles) {
                    if (groups.containsKey(title) && !letters.contains(title)) {
                        letters.add(title);
                    }
                }
            }
            List<String> rest = new ArrayList<String>(groups.keySet());
            rest.removeAll(letters);
            Collections.sort(rest);
            letters.addAll(rest);

            roots.clear();
            children.clear();
            for (String letter : letters) {
                SectionNode root = new SectionNode();
                root.name = letter;
                root.sortKey = letter;
                root.isRoot = true;
                roots.add(root);
                List<SectionNode> group = groups.get(letter);
                Collections.sort(group, NODE_ORDER);
                children.add(group);
            }
        }
    }

    /** Cities of a letter by pinyin, then by name. */
    private static final Comparator<SectionNode> NODE_ORDER = new Comparator<SectionNode>() {
        @Override
        public int compare(SectionNode a, SectionNode b) {
            int byTag = compareText(a.tag, b.tag);
            return byTag != 0 ? byTag : compareText(a.name, b.name);
        }

        private int compareText(String a, String b) {
            return (a == null ? "" : a).compareTo(b == null ? "" : b);
        }
    };
}
