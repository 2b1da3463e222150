/*
 * Holds 90 int constants and nothing else; the values rise by exactly one from 2131886215 to
 * 2131886304, in the same order as the names sorted by character code. The class is final and
 * package-private, so only code in com.cyneren.acescreen can refer to it. Every member is static,
 * so no instance is ever needed to read them.
 */
package com.cyneren.acescreen;

/**
 * Each field is a static final int set to a literal, which makes it a constant variable: javac
 * copies the number into every class that reads it. A changed value here therefore takes effect in
 * those classes only after they are recompiled.
 */
final class LibraryStrings {
	/**
	 * First in the run because uppercase 'A' sorts before every lowercase letter. Subtracting
	 * 2131886215 from any value gives its zero-based position; for example, 2131886304 on the last
	 * line gives 89.
	 */
	public static final int define_AboutLibraries = 2131886215;
	public static final int define_fastadapter = 2131886216;
	/**
	 * The two license entries sit between define_fastadapter and the define_plu_ block because 'l'
	 * sorts after 'f' and before 'p'.
	 */
	public static final int define_license_Apache_2_0 = 2131886217;
	public static final int define_license_mit = 2131886218;
	/**
	 * In the define_plu_ names a double underscore separates two parts, as with androidx_activity
	 * and activity here and androidx_activity and activity_ktx on the next line. A name that
	 * extends another, like the _ktx one, follows it directly.
	 */
	public static final int define_plu_androidx_activity__activity = 2131886219;
	public static final int define_plu_androidx_activity__activity_ktx = 2131886220;
	public static final int define_plu_androidx_annotation__annotation = 2131886221;
	public static final int define_plu_androidx_annotation__annotation_experimental = 2131886222;
	public static final int define_plu_androidx_appcompat__appcompat = 2131886223;
	public static final int define_plu_androidx_appcompat__appcompat_resources = 2131886224;
	public static final int define_plu_androidx_arch_core__core_common = 2131886225;
	public static final int define_plu_androidx_arch_core__core_runtime = 2131886226;
	public static final int define_plu_androidx_cardview__cardview = 2131886227;
	public static final int define_plu_androidx_collection__collection = 2131886228;
	public static final int define_plu_androidx_collection__collection_ktx = 2131886229;
	public static final int define_plu_androidx_concurrent__concurrent_futures = 2131886230;
	public static final int define_plu_androidx_constraintlayout__constraintlayout = 2131886231;
	public static final int define_plu_androidx_constraintlayout__constraintlayout_core = 2131886232;
	public static final int define_plu_androidx_coordinatorlayout__coordinatorlayout = 2131886233;
	public static final int define_plu_androidx_core__core = 2131886234;
	public static final int define_plu_androidx_core__core_ktx = 2131886235;
	public static final int define_plu_androidx_cursoradapter__cursoradapter = 2131886236;
	public static final int define_plu_androidx_customview__customview = 2131886237;
	public static final int define_plu_androidx_documentfile__documentfile = 2131886238;
	public static final int define_plu_androidx_drawerlayout__drawerlayout = 2131886239;
	public static final int define_plu_androidx_dynamicanimation__dynamicanimation = 2131886240;
	public static final int define_plu_androidx_emoji2__emoji2 = 2131886241;
	public static final int define_plu_androidx_emoji2__emoji2_views_helper = 2131886242;
	public static final int define_plu_androidx_fragment__fragment = 2131886243;
	public static final int define_plu_androidx_fragment__fragment_ktx = 2131886244;
	public static final int define_plu_androidx_interpolator__interpolator = 2131886245;
	public static final int define_plu_androidx_legacy__legacy_support_core_utils = 2131886246;
	public static final int define_plu_androidx_lifecycle__lifecycle_common = 2131886247;
	public static final int define_plu_androidx_lifecycle__lifecycle_common_java8 = 2131886248;
	public static final int define_plu_androidx_lifecycle__lifecycle_livedata = 2131886249;
	public static final int define_plu_androidx_lifecycle__lifecycle_livedata_core = 2131886250;
	public static final int define_plu_androidx_lifecycle__lifecycle_livedata_core_ktx = 2131886251;
	public static final int define_plu_androidx_lifecycle__lifecycle_livedata_ktx = 2131886252;
	public static final int define_plu_androidx_lifecycle__lifecycle_process = 2131886253;
	public static final int define_plu_androidx_lifecycle__lifecycle_runtime = 2131886254;
	public static final int define_plu_androidx_lifecycle__lifecycle_runtime_ktx = 2131886255;
	public static final int define_plu_androidx_lifecycle__lifecycle_viewmodel = 2131886256;
	public static final int define_plu_androidx_lifecycle__lifecycle_viewmodel_ktx = 2131886257;
	public static final int define_plu_androidx_lifecycle__lifecycle_viewmodel_savedstate = 2131886258;
	public static final int define_plu_androidx_loader__loader = 2131886259;
	public static final int define_plu_androidx_localbroadcastmanager__localbroadcastmanager = 2131886260;
	public static final int define_plu_androidx_navigation__navigation_common = 2131886261;
	public static final int define_plu_androidx_navigation__navigation_common_ktx = 2131886262;
	public static final int define_plu_androidx_navigation__navigation_fragment = 2131886263;
	public static final int define_plu_androidx_navigation__navigation_fragment_ktx = 2131886264;
	public static final int define_plu_androidx_navigation__navigation_runtime = 2131886265;
	public static final int define_plu_androidx_navigation__navigation_runtime_ktx = 2131886266;
	public static final int define_plu_androidx_navigation__navigation_ui = 2131886267;
	public static final int define_plu_androidx_preference__preference = 2131886268;
	public static final int define_plu_androidx_print__print = 2131886269;
	public static final int define_plu_androidx_recyclerview__recyclerview = 2131886270;
	public static final int define_plu_androidx_resourceinspection__resourceinspection_annotation = 2131886271;
	public static final int define_plu_androidx_savedstate__savedstate = 2131886272;
	public static final int define_plu_androidx_startup__startup_runtime = 2131886273;
	public static final int define_plu_androidx_tracing__tracing = 2131886274;
	public static final int define_plu_androidx_transition__transition = 2131886275;
	public static final int define_plu_androidx_vectordrawable__vectordrawable = 2131886276;
	public static final int define_plu_androidx_vectordrawable__vectordrawable_animated = 2131886277;
	public static final int define_plu_androidx_versionedparcelable__versionedparcelable = 2131886278;
	/**
	 * viewpager2 gets 2131886279 and the following viewpager gets 2131886280 because the character
	 * '2' sorts before '_'. Reordering these lines by eye would break the match between name order
	 * and value order.
	 */
	public static final int define_plu_androidx_viewpager2__viewpager2 = 2131886279;
	public static final int define_plu_androidx_viewpager__viewpager = 2131886280;
	public static final int define_plu_cat_ereza__customactivityoncrash = 2131886281;
	/**
	 * Case is kept in names and uppercase sorts before lowercase, so this entry, whose part after
	 * com_github_ starts with a capital, comes before the next one, which starts in lowercase.
	 */
	public static final int define_plu_com_github_YarikSOffice__lingver = 2131886282;
	public static final int define_plu_com_github_grezzled__EasyRate = 2131886283;
	public static final int define_plu_com_google_android_material__material = 2131886284;
	public static final int define_plu_com_google_code_gson__gson = 2131886285;
	public static final int define_plu_com_google_guava__listenablefuture = 2131886286;
	public static final int define_plu_com_jakewharton_timber__timber = 2131886287;
	public static final int define_plu_com_mikepenz__aboutlibraries_core = 2131886288;
	public static final int define_plu_com_mikepenz__fastadapter = 2131886289;
	public static final int define_plu_com_squareup_okhttp3__okhttp = 2131886290;
	public static final int define_plu_com_squareup_okhttp3__okhttp_bom = 2131886291;
	public static final int define_plu_com_squareup_okio__okio = 2131886292;
	public static final int define_plu_io_coil_kt__coil = 2131886293;
	public static final int define_plu_io_coil_kt__coil_base = 2131886294;
	public static final int define_plu_io_sentry__sentry = 2131886295;
	public static final int define_plu_io_sentry__sentry_android_core = 2131886296;
	public static final int define_plu_org_jetbrains__annotations = 2131886297;
	public static final int define_plu_org_jetbrains_kotlin__kotlin_stdlib = 2131886298;
	public static final int define_plu_org_jetbrains_kotlin__kotlin_stdlib_common = 2131886299;
	public static final int define_plu_org_jetbrains_kotlin__kotlin_stdlib_jdk7 = 2131886300;
	public static final int define_plu_org_jetbrains_kotlin__kotlin_stdlib_jdk8 = 2131886301;
	/**
	 * The kotlinx entries follow the kotlin ones because '_' (0x5F) sorts before 'x' (0x78). For
	 * the same reason, org_jetbrains__annotations above precedes both groups.
	 */
	public static final int define_plu_org_jetbrains_kotlinx__kotlinx_coroutines_android = 2131886302;
	public static final int define_plu_org_jetbrains_kotlinx__kotlinx_coroutines_core = 2131886303;
	/**
	 * Last of the 90 values; with no gaps in the run, the count equals the last value minus the
	 * first plus one: 2131886304 - 2131886215 + 1 = 90.
	 */
	public static final int define_plu_org_jetbrains_kotlinx__kotlinx_coroutines_core_jvm = 2131886304;
}
