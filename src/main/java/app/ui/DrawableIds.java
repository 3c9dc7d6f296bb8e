/*
 * Holds named integer constants for the drawable names. Every value starts with 0x7f07, and the
 * low part rises with declaration order, so each name has its own number. Some fields are set
 * where they are declared. The rest are blank finals, which the static block at the end of the
 * class assigns once, when the class is initialized. The two kinds share one number sequence, so a
 * value missing from the declarations is usually in the static block. There are no methods, no
 * mutable state and no required call order.
 */
package app.ui;

/**
 * The class is final, so it cannot be subclassed. It has no declared constructor, so Java supplies
 * the default public one, but instances add nothing because every member is static.
 */
public final class DrawableIds {

	/**
	 * This is a blank final, assigned 0x7f070007 in the static block. It is not a compile-time
	 * constant, so other classes read it through the field at run time rather than copying the
	 * number. It also cannot be used as a switch case label.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha;

	/**
	 * This initializer is a constant expression, so the compiler copies 0x7f070008 into every
	 * class that uses this name. If the value changes, those classes must be recompiled, or they
	 * keep the old number.
	 */
	public final static int abc_action_bar_item_background_material = 0x7f070008;

	public final static int abc_btn_borderless_material;

	public final static int abc_btn_check_material;

	public final static int abc_btn_check_material_anim;

	/**
	 * The values interleave across both kinds: 0x7f070009 through 0x7f07000b are assigned in the
	 * static block, and this field and the next take 0x7f07000c and 0x7f07000d inline. Together
	 * they form one run that rises by one with no gaps.
	 */
	public final static int abc_btn_check_to_on_mtrl_000 = 0x7f07000c;

	public final static int abc_btn_check_to_on_mtrl_015 = 0x7f07000d;

	public final static int abc_btn_colored_material;

	public final static int abc_btn_default_mtrl_shape;

	public final static int abc_btn_radio_material;

	public final static int abc_btn_radio_material_anim;

	public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f070012;

	public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f070013;

	public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f070014;

	public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f070015;

	public final static int abc_cab_background_internal_bg;

	public final static int abc_cab_background_top_material;

	public final static int abc_cab_background_top_mtrl_alpha;

	/**
	 * The sequence continues here at 0x7f070019 after the three static-block values 0x7f070016 to
	 * 0x7f070018. Any new value must be checked against both lists to stay unique.
	 */
	public final static int abc_control_background_material = 0x7f070019;

	public final static int abc_dialog_material_background;

	public final static int abc_edit_text_material;

	public final static int abc_ic_ab_back_material = 0x7f07001c;

	public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f07001d;

	public final static int abc_ic_clear_material = 0x7f07001e;

	public final static int abc_ic_commit_search_api_mtrl_alpha;

	public final static int abc_ic_go_search_api_material = 0x7f070020;

	public final static int abc_ic_menu_copy_mtrl_am_alpha;

	public final static int abc_ic_menu_cut_mtrl_alpha;

	public final static int abc_ic_menu_overflow_material = 0x7f070023;

	public final static int abc_ic_menu_paste_mtrl_am_alpha;

	public final static int abc_ic_menu_selectall_mtrl_alpha;

	public final static int abc_ic_menu_share_mtrl_alpha;

	public final static int abc_ic_search_api_material = 0x7f070027;

	public final static int abc_ic_star_black_16dp = 0x7f070028;

	public final static int abc_ic_star_black_36dp = 0x7f070029;

	public final static int abc_ic_star_black_48dp = 0x7f07002a;

	public final static int abc_ic_star_half_black_16dp = 0x7f07002b;

	public final static int abc_ic_star_half_black_36dp = 0x7f07002c;

	public final static int abc_ic_star_half_black_48dp = 0x7f07002d;

	public final static int abc_ic_voice_search_api_material = 0x7f07002e;

	public final static int abc_item_background_holo_dark = 0x7f07002f;

	public final static int abc_item_background_holo_light = 0x7f070030;

	public final static int abc_list_divider_material = 0x7f070031;

	public final static int abc_list_divider_mtrl_alpha;

	public final static int abc_list_focused_holo = 0x7f070033;

	public final static int abc_list_longpressed_holo = 0x7f070034;

	public final static int abc_list_pressed_holo_dark = 0x7f070035;

	public final static int abc_list_pressed_holo_light = 0x7f070036;

	public final static int abc_list_selector_background_transition_holo_dark = 0x7f070037;

	public final static int abc_list_selector_background_transition_holo_light = 0x7f070038;

	public final static int abc_list_selector_disabled_holo_dark = 0x7f070039;

	public final static int abc_list_selector_disabled_holo_light = 0x7f07003a;

	public final static int abc_list_selector_holo_dark = 0x7f07003b;

	public final static int abc_list_selector_holo_light = 0x7f07003c;

	public final static int abc_menu_hardkey_panel_mtrl_mult;

	public final static int abc_popup_background_mtrl_mult;

	public final static int abc_ratingbar_indicator_material;

	public final static int abc_ratingbar_material;

	public final static int abc_ratingbar_small_material;

	public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f070042;

	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070043;

	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070044;

	public final static int abc_scrubber_primary_mtrl_alpha = 0x7f070045;

	public final static int abc_scrubber_track_mtrl_alpha = 0x7f070046;

	public final static int abc_seekbar_thumb_material;

	public final static int abc_seekbar_tick_mark_material;

	public final static int abc_seekbar_track_material;

	public final static int abc_spinner_mtrl_am_alpha;

	public final static int abc_spinner_textfield_background_material;

	public final static int abc_switch_thumb_material;

	public final static int abc_switch_track_mtrl_alpha;

	public final static int abc_tab_indicator_material;

	/**
	 * 0x7f07004f sits between abc_tab_indicator_material (0x7f07004e) and abc_text_cursor_material
	 * (0x7f070050), which are both assigned in the static block. The order of the declarations
	 * follows the numbers even where the assignment is elsewhere.
	 */
	public final static int abc_tab_indicator_mtrl_alpha = 0x7f07004f;

	public final static int abc_text_cursor_material;

	public final static int abc_text_select_handle_left_mtrl_dark;

	public final static int abc_text_select_handle_left_mtrl_light;

	public final static int abc_text_select_handle_middle_mtrl_dark;

	public final static int abc_text_select_handle_middle_mtrl_light;

	public final static int abc_text_select_handle_right_mtrl_dark;

	public final static int abc_text_select_handle_right_mtrl_light;

	public final static int abc_textfield_activated_mtrl_alpha;

	public final static int abc_textfield_default_mtrl_alpha;

	public final static int abc_textfield_search_activated_mtrl_alpha;

	public final static int abc_textfield_search_default_mtrl_alpha;

	public final static int abc_textfield_search_material;

	/**
	 * This is the last value in the unbroken run from 0x7f070007. The next field jumps to
	 * 0x7f070062, so 0x7f07005d through 0x7f070061 are not used by any name here.
	 */
	public final static int abc_vector_test = 0x7f07005c;

	public final static int btn_checkbox_checked_mtrl = 0x7f070062;

	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070063;

	public final static int btn_checkbox_unchecked_mtrl = 0x7f070064;

	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070065;

	public final static int btn_radio_off_mtrl = 0x7f070066;

	public final static int btn_radio_off_to_on_mtrl_animation = 0x7f070067;

	public final static int btn_radio_on_mtrl = 0x7f070068;

	public final static int btn_radio_on_to_off_mtrl_animation = 0x7f070069;

	/**
	 * Another jump, from 0x7f070069 to 0x7f0700ca. The constants are unique and ascending, but
	 * they are not contiguous, so no value can be computed from its position in the list.
	 */
	public final static int notification_action_background = 0x7f0700ca;

	public final static int notification_bg = 0x7f0700cb;

	public final static int notification_bg_low = 0x7f0700cc;

	public final static int notification_bg_low_normal = 0x7f0700cd;

	public final static int notification_bg_low_pressed = 0x7f0700ce;

	public final static int notification_bg_normal = 0x7f0700cf;

	public final static int notification_bg_normal_pressed = 0x7f0700d0;

	public final static int notification_icon_background = 0x7f0700d1;

	public final static int notification_template_icon_bg = 0x7f0700d2;

	public final static int notification_template_icon_low_bg = 0x7f0700d3;

	public final static int notification_tile_bg = 0x7f0700d4;

	public final static int notify_panel_notification_icon_bg = 0x7f0700d5;

	/**
	 * After 0x7f0700d5 the values jump to 0x7f0700e7. This field and the next, at 0x7f0700e8, end
	 * the ascending list.
	 */
	public final static int tooltip_frame_dark = 0x7f0700e7;

	public final static int tooltip_frame_light = 0x7f0700e8;

	static {
		// Java requires each blank final above to be assigned exactly once in this block, or the
		// class does not compile. The assignments run when the class is first initialized, which
		// happens before any other class can read these fields.
		abc_ab_share_pack_mtrl_alpha = 0x7f070007;
		abc_btn_borderless_material = 0x7f070009;
		abc_btn_check_material = 0x7f07000a;
		abc_btn_check_material_anim = 0x7f07000b;
		abc_btn_colored_material = 0x7f07000e;
		abc_btn_default_mtrl_shape = 0x7f07000f;
		abc_btn_radio_material = 0x7f070010;
		abc_btn_radio_material_anim = 0x7f070011;
		abc_cab_background_internal_bg = 0x7f070016;
		abc_cab_background_top_material = 0x7f070017;
		abc_cab_background_top_mtrl_alpha = 0x7f070018;
		abc_dialog_material_background = 0x7f07001a;
		abc_edit_text_material = 0x7f07001b;
		abc_ic_commit_search_api_mtrl_alpha = 0x7f07001f;
		abc_ic_menu_copy_mtrl_am_alpha = 0x7f070021;
		abc_ic_menu_cut_mtrl_alpha = 0x7f070022;
		abc_ic_menu_paste_mtrl_am_alpha = 0x7f070024;
		abc_ic_menu_selectall_mtrl_alpha = 0x7f070025;
		abc_ic_menu_share_mtrl_alpha = 0x7f070026;
		abc_list_divider_mtrl_alpha = 0x7f070032;
		abc_menu_hardkey_panel_mtrl_mult = 0x7f07003d;
		abc_popup_background_mtrl_mult = 0x7f07003e;
		abc_ratingbar_indicator_material = 0x7f07003f;
		abc_ratingbar_material = 0x7f070040;
		abc_ratingbar_small_material = 0x7f070041;
		abc_seekbar_thumb_material = 0x7f070047;
		abc_seekbar_tick_mark_material = 0x7f070048;
		abc_seekbar_track_material = 0x7f070049;
		abc_spinner_mtrl_am_alpha = 0x7f07004a;
		abc_spinner_textfield_background_material = 0x7f07004b;
		abc_switch_thumb_material = 0x7f07004c;
		abc_switch_track_mtrl_alpha = 0x7f07004d;
		abc_tab_indicator_material = 0x7f07004e;
		abc_text_cursor_material = 0x7f070050;
		abc_text_select_handle_left_mtrl_dark = 0x7f070051;
		abc_text_select_handle_left_mtrl_light = 0x7f070052;
		abc_text_select_handle_middle_mtrl_dark = 0x7f070053;
		abc_text_select_handle_middle_mtrl_light = 0x7f070054;
		abc_text_select_handle_right_mtrl_dark = 0x7f070055;
		abc_text_select_handle_right_mtrl_light = 0x7f070056;
		abc_textfield_activated_mtrl_alpha = 0x7f070057;
		abc_textfield_default_mtrl_alpha = 0x7f070058;
		abc_textfield_search_activated_mtrl_alpha = 0x7f070059;
		abc_textfield_search_default_mtrl_alpha = 0x7f07005a;
		// The static block ends at 0x7f07005b, one below the inline abc_vector_test (0x7f07005c).
		// This confirms that the two lists fill a single sequence with no value used twice.
		abc_textfield_search_material = 0x7f07005b;
	}
}
