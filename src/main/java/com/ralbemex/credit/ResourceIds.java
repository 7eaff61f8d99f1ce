/*
 * Holds constants for reading custom view attributes. For each view group there is an int[] of
 * attribute ids and one int index per attribute. An index constant named Group_attr is the
 * position of that attribute in the array named Group. The index constants and arrays must stay in
 * step: adding, removing or reordering an array entry shifts every position after it, and each
 * affected index constant has to be renumbered to match.
 */
package com.ralbemex.credit;

/**
 * 此类存放所有styleable中的id
 */
public final class ResourceIds
{
    /**
     * Each group's indexes run from 0 without gaps up to its array length minus one. For example,
     * CustomRatingBar_half_drawable = 1 selects the second of the three entries in
     * CustomRatingBar.
     */
    public static final class StyleableIds
    {
        //ApplyCardInfoItemView
        public static final int ApplyCardInfoItemView_titleDrawable = 0;
        //CustomProgressBar
        public static final int CustomProgressBar_pbarColor = 0;
        /**
         * CustomProgressBar indexes 0 to 15 line up with the sixteen entries of the
         * CustomProgressBar array, so pbarWidth at 1 refers to the array's second id.
         */
        public static final int CustomProgressBar_pbarWidth = 1;
        public static final int CustomProgressBar_pbarSpeed = 2;
        public static final int CustomProgressBar_shape = 3;
        public static final int CustomProgressBar_annulusColor = 4;
        public static final int CustomProgressBar_annulusWidth = 5;
        public static final int CustomProgressBar_strokeColor = 6;
        public static final int CustomProgressBar_strokeWidth = 7;
        public static final int CustomProgressBar_startDegrees = 8;
        public static final int CustomProgressBar_textColor = 9;
        public static final int CustomProgressBar_textSize = 10;
        public static final int CustomProgressBar_percentTextSize = 11;
        public static final int CustomProgressBar_percentSpace = 12;
        public static final int CustomProgressBar_pshowText = 13;
        public static final int CustomProgressBar_isSolid = 14;
        /**
         * borderRadius is the last CustomProgressBar index. A new attribute for this group would
         * take 16 and would need a seventeenth array entry.
         */
        public static final int CustomProgressBar_borderRadius = 15;
        //CustomRatingBar
        public static final int CustomRatingBar_full_drawable = 0;
        /**
         * The three rating bar indexes, full at 0, half at 1 and none at 2, follow the order of
         * the CustomRatingBar array.
         */
        public static final int CustomRatingBar_half_drawable = 1;
        public static final int CustomRatingBar_none_drawable = 2;
        //DrawbleProgressBar
        public static final int DrawbleProgressBar_background_drawble = 0;
        /**
         * The index names and the array name share the DrawbleProgressBar spelling, and both
         * indexes fit its two-entry array.
         */
        public static final int DrawbleProgressBar_progress_drawble = 1;
        //HorizonNumberProgressBar
        public static final int HorizonNumberProgressBar_num_drawable = 0;
        //MainAreaHeaderView
        public static final int MainAreaHeaderView_mahtitle = 0;
        public static final int MainAreaHeaderView_mahtitleColor = 1;
        public static final int MainAreaHeaderView_mahbtmlineColor = 2;
        public static final int MainAreaHeaderView_mahlinepicdrawble = 3;
        public static final int MainAreaHeaderView_mahhasmore = 4;
        /**
         * MainAreaHeaderView has six indexes, 0 to 5, matching its six-entry array.
         */
        public static final int MainAreaHeaderView_mahmorepicdrawble = 5;
        //NumberProgressBar
        public static final int NumberProgressBar_progress = 0;
        public static final int NumberProgressBar_max = 1;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        /**
         * NumberProgressBar ends at 9, the last slot of its ten-entry array.
         */
        public static final int NumberProgressBar_progress_text_visibility = 9;
        //RecyclerView
        public static final int RecyclerView_android_orientation = 0;
        /**
         * RecyclerView index 0 points at the platform attribute android.R.attr.orientation, the
         * first array entry, so this group's own attributes start at index 1.
         */
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        //SmoothProgressBar
        public static final int SmoothProgressBar_spbStyle = 0;
        public static final int SmoothProgressBar_spb_color = 1;
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        public static final int SmoothProgressBar_spb_sections_count = 4;
        public static final int SmoothProgressBar_spb_speed = 5;
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        public static final int SmoothProgressBar_spb_interpolator = 8;
        public static final int SmoothProgressBar_spb_reversed = 9;
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        public static final int SmoothProgressBar_spb_colors = 11;
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        public static final int SmoothProgressBar_spb_background = 13;
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
        /**
         * SmoothProgressBar runs 0 to 15 over a sixteen-entry array, and spb_gradients is its last
         * slot.
         */
        public static final int SmoothProgressBar_spb_gradients = 15;
        //SwipeLayout
        public static final int SwipeLayout_drag_edge = 0;
        /**
         * The four edge offsets take positions 1 to 4, between drag_edge at 0 and show_mode at 5,
         * and together cover the seven-entry SwipeLayout array.
         */
        public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
        public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
        public static final int SwipeLayout_topEdgeSwipeOffset = 3;
        public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
        public static final int SwipeLayout_show_mode = 5;
        public static final int SwipeLayout_clickToClose = 6;
        //SwipeListView
        public static final int SwipeListView_right_width = 0;
        //WheelView
        public static final int WheelView_normalTextColor = 0;
        public static final int WheelView_normalTextSize = 1;
        public static final int WheelView_selectedTextColor = 2;
        public static final int WheelView_selectedTextSize = 3;
        public static final int WheelView_unitHight = 4;
        public static final int WheelView_itemNumber = 5;
        public static final int WheelView_lineColor = 6;
        public static final int WheelView_lineHeight = 7;
        public static final int WheelView_maskHight = 8;
        public static final int WheelView_noEmpty = 9;
        /**
         * WheelView indexes reach 10 for its eleven-entry array.
         */
        public static final int WheelView_isEnable = 10;
        //switchTitle
        public static final int switchTitle_tabTxtActiveColor = 0;
        /**
         * switchTitle starts with a lowercase letter in both the index names and the array name.
         * Its eight indexes fit the eight-entry array.
         */
        public static final int switchTitle_tabTxtDisableColor= 1;
        public static final int switchTitle_tabLineColor = 2;
        public static final int switchTitle_tabTxtSize= 3;
        public static final int switchTitle_tabLineHeight= 4;
        public static final int switchTitle_tabPadding= 5;
        public static final int switchTitle_showDivider= 6;
        public static final int switchTitle_dividerColor= 7;


        /**
         * Each array below holds one group's attribute ids in the order its index constants
         * expect. Its length equals that group's count of index constants.
         */
        public static final int[] ApplyCardInfoItemView = {2130771968};
        /**
         * A trailing comma after the last entry is allowed in a Java array initializer and adds no
         * element, so this array still has sixteen entries.
         */
        public static final int[] CustomProgressBar = {
                2130771969,
                2130771970,
                2130771971,
                2130771972,
                2130771973,
                2130771974,
                2130771975,
                2130771976,
                2130771977,
                2130771978,
                2130771979,
                2130771980,
                2130771981,
                2130771982,
                2130771983,
                2130771984,
        };
        /**
         * Three entries, read through CustomRatingBar_full_drawable, half_drawable and
         * none_drawable in that order.
         */
        public static final int[] CustomRatingBar = {2130771985, 2130771986, 2130771987};
        //DrawbleProgresBar
        public static final int[] DrawbleProgressBar = {2130771988,2130771989};
        /**
         * Single-entry array, read at HorizonNumberProgressBar_num_drawable = 0.
         */
        public static final int[] HorizonNumberProgressBar = {2130771990};
        /**
         * Six entries, from MainAreaHeaderView_mahtitle at 0 to mahmorepicdrawble at 5.
         */
        public static final int[] MainAreaHeaderView = {
                2130771991,
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996
        };
        //NumberProgressBar
        public static final int[] NumberProgressBar = {
                2130771997,
                2130771998,
                2130771999,
                2130772000,
                2130772001,
                2130772002,
                2130772003,
                2130772004,
                2130772005,
                2130772006
        };
        //RecyclerView
        public static final int[] RecyclerView = {
                android.R.attr.orientation, 2130772007,
                2130772008, 2130772009,
                2130772010
        };
        //SmoothProgressBar
        public static final int[] SmoothProgressBar = {
                2130772011,
                2130772012,
                2130772013,
                2130772014,
                2130772015,
                2130772016,
                2130772017,
                2130772018,
                2130772019,
                2130772020,
                2130772021,
                2130772022,
                2130772023,
                2130772024,
                2130772025,
                2130772026,
        };
        //SwipeLayout
        public static final int[] SwipeLayout = {
                2130772027,
                2130772028,
                2130772029,
                2130772030,
                2130772031,
                2130772032,
                2130772033,
        };
        /**
         * One entry, read through SwipeListView_right_width = 0.
         */
        public static final int[] SwipeListView = {2130772034};
        //WheelView
        public static final int[] WheelView = {
                2130772035,
                2130772036,
                2130772037,
                2130772038,
                2130772039,
                2130772040,
                2130772041,
                2130772042,
                2130772043,
                2130772044,
                2130772045,
        };
        //switchTitle
        public static final int[] switchTitle = {
                2130772046,
                2130772047,
                2130772048,
                2130772049,
                2130772050,
                2130772051,
                2130772052,
                2130772053
        };

    }
}
