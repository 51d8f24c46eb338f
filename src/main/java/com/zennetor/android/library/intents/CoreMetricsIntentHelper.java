package com.zennetor.android.library.intents;

import android.content.Intent;

/**
 * Wraps an Intent and keeps Core Metrics tag values as its extras, so they travel with the intent
 * to the component that receives it. Each constructor below builds one tag type.
 */
public class CoreMetricsIntentHelper extends BaseIntentHelper {

	/**
	 * These values are stored under the tag type extra and read back by getCoreMetricsTag.
	 */
	public static final int PAGE_VIEW_TAG = 0;
	public static final int PRODUCT_LIST_VIEW_TAG = 1;
	public static final int MANUAL_LINK_CLICK_TAG = 2;
	public static final int SEARCH_TAG = 3;
	public static final int TECHNICAL_PROPERTIES_TAG = 4;
	public static final int PUSH_MESSAGE_TAG = 10;
	public static final int PRODUCT_GRID_VIEW = 11;

	/** Intent extra keys for the Core Metrics values */
	private final String COREMETRICS_TID = "CoreMetricsIntent::TID";
	private final String COREMETRICS_SR = "CoreMetricsIntent::SR";
	private final String COREMETRICS_UL = "CoreMetricsIntent::UL";
	private final String COREMETRICS_RL = "CoreMetricsIntent::RL";
	private final String COREMETRICS_PI = "CoreMetricsIntent::PI";
	private final String COREMETRICS_CE = "CoreMetricsIntent::CE";
	private final String COREMETRICS_TI = "CoreMetricsIntent::TI";
	private final String COREMETRICS_NM = "CoreMetricsIntent::NM";
	private final String COREMETRICS_RF = "CoreMetricsIntent::RF";
	private final String COREMETRICS_HR = "CoreMetricsIntent::HR";
	private final String COREMETRICS_PV_AL2 = "CoreMetricsIntent::PV_AL2";
	private final String COREMETRICS_CM_RE = "CoreMetricsIntent::CM_RE";
	private final String COREMETRICS_TAGTYPE = "CoreMetricsIntent::TAGTYPE";
	private final String COREMETRICS_DATE_SENT = "CoreMetricsIntent::DATESENT";
	private final String COREMETRICS_PV_A21 = "CoreMetricsIntent::PV_A21";

	/**
	 * @param intent	The intent to wrap
	 */
	public CoreMetricsIntentHelper(Intent intent) {
		super(intent);
	}
	
	/**
	 * Product list view tag.
	 * @param intent The intent to set the extras on.
	 * @param coreMetricsTid The tid to store.
	 * @param uL The ul to store.
	 * @param rL The rl to store.
	 * @param pi The pi to store.
	 * @param cg The cg to store.
	 * @param pv_al2 The pv_al2 to store.
	 */
	public CoreMetricsIntentHelper(Intent intent, String coreMetricsTid, String uL, String rL, String pi, String cg, String pv_al2) {
		super(intent);
		// setIntentValues takes its thirteen strings by position, not in this constructor's order.
		// Here uL and rL fill the sixth and seventh slots, and pv_al2 fills the eighth.
		setIntentValues(coreMetricsTid, pi, cg, "", "", uL, rL, pv_al2, "", "", "", "", "", PRODUCT_LIST_VIEW_TAG);	
	}
	
	/**
	 * Page view tag.
	 * @param intent The intent to set the extras on.
	 * @param coreMetricsTid The tid to store.
	 * @param uL The ul to store.
	 * @param rL The rl to store.
	 * @param pi The pi to store.
	 * @param cg The cg to store.
	 * @param pv_a21 The pv_a21 to store.
	 * @param pageView Only distinguishes this constructor; not stored.
	 */
	public CoreMetricsIntentHelper(Intent intent, String coreMetricsTid, String uL, String rL, String pi, String cg, String pv_a21, Boolean pageView) {
		// Without the Boolean parameter, this signature would clash with the product list
		// constructor, which also takes an intent and six strings.
		super(intent);
		
		// pv_a21 fills the ninth slot while pv_al2 stays blank, the reverse of the product list
		// tag.
		setIntentValues(coreMetricsTid, pi, cg, "", "", uL, rL, "", pv_a21, "", "", "", "", PAGE_VIEW_TAG);	
	}

	/**
	 * Manual link click tag.
	 * @param intent The intent to set the extras on.
	 * @param coreMetricsTid The tid to store.
	 * @param pi The pi to store.
	 * @param nm The nm to store.
	 * @param ul The ul to store.
	 * @param rl The rl to store.
	 * @param hr The hr to store.
	 * @param cm_re The cm_re to store.
	 */
	public CoreMetricsIntentHelper(Intent intent, String coreMetricsTid, String pi, String nm, String ul, String rl, String hr, String cm_re) {
		super(intent);
		
		// nm, hr and cm_re fill slots ten to twelve, and cg is left blank.
		setIntentValues(coreMetricsTid, pi, "", "", "", ul, rl, "", "", nm, hr, cm_re, "", MANUAL_LINK_CLICK_TAG);
	}
	
	/**
	 * Search tag.
	 * @param intent The intent to set the extras on.
	 * @param coreMetricsTid The tid to store.
	 * @param pi The pi to store.
	 * @param cg The cg to store.
	 * @param se The se to store.
	 * @param sr The sr to store.
	 * @param search Only distinguishes this constructor; not stored.
	 */
	public CoreMetricsIntentHelper(Intent intent, String coreMetricsTid, String pi, String cg, String se, String sr, boolean search) {
		super(intent);
		
		setIntentValues(coreMetricsTid, pi, cg, se, sr, "", "", "", "", "", "", "", "", SEARCH_TAG);
	}
	
	/**
	 * Technical properties tag.
	 * @param intent The intent to set the extras on.
	 * @param coreMetricsTid The tid to store.
	 * @param pi The pi to store.
	 * @param cg The cg to store.
	 */
	public CoreMetricsIntentHelper(Intent intent, String coreMetricsTid, String pi, String cg) {
		super(intent);
		
		setIntentValues(coreMetricsTid, pi, cg, "", "", "", "", "", "", "", "", "", "", TECHNICAL_PROPERTIES_TAG);
	}
	
	/**
	 * Push message tag.
	 * @param intent The intent to set the extras on.
	 * @param coreMetricsTid The tid to store.
	 * @param dateSent The date sent to store.
	 */
	public CoreMetricsIntentHelper(Intent intent, String coreMetricsTid, String dateSent) {
		super(intent);
		
		// Only the tid and the date sent are kept. Every other field is written as an empty
		// string.
		setIntentValues(coreMetricsTid, "", "", "", "", "", "", "", "", "", "", "", dateSent, PUSH_MESSAGE_TAG);
	}
	
	/**
	 * @param coreMetricsTid The tid to store.
	 * @param pi The pi to store.
	 * @param cg The cg to store.
	 * @param se The se to store.
	 * @param sr The sr to store.
	 * @param uL The ul to store.
	 * @param rL The rl to store.
	 * @param pv_al2 The pv_al2 to store.
	 * @param pv_a21 The pv_a21 to store.
	 * @param nm The nm to store.
	 * @param hr The hr to store.
	 * @param cm_re The cm_re to store.
	 * @param dateSent The date sent to store.
	 * @param tag The tag.
	 */
	private void setIntentValues(String coreMetricsTid, String pi, String cg, String se, String sr, String uL, String rL, String pv_al2, String pv_a21, String nm, String hr, String cm_re, String dateSent, int tag) {
		// Every key is written on each call, with "" for fields the tag does not use, so an intent
		// reused for another tag keeps no values from the previous one. Each call writes a
		// separate key, so the order of the calls has no effect.
		setCoreMetricsTid(coreMetricsTid);
		setCoreMetricsPi(pi);
		setCoreMetricsCg(cg);
		setCoreMetricsSe(se);
		setCoreMetricsSr(sr);
		setCoreMetricsUl(uL);
		setCoreMetricsRL(rL);
		setCoreMetricsPV_AL2(pv_al2);
		setCoreMetricsNM(nm);
		setCoreMetricsHR(hr);
		setCoreMetricsCM_RE(cm_re);
		setCoreMetricsDateSent(dateSent);
		
		setCoreMetricsTag(tag);
		setCoreMetricsPV_A21(pv_a21);
	}
	
	/**
	 * @return The tag stored in the intent.
	 */
	public int getCoreMetricsTag() {
		// When the extra was never set, this returns 0, the same value as PAGE_VIEW_TAG.
		return getIntent().getIntExtra(COREMETRICS_TAGTYPE, 0);
	}
	
	/**
	 * @param tag The tag to store
	 */
	public void setCoreMetricsTag(int tag) {
		// The tag is stored as an int extra, so getCoreMetricsTag must keep reading it with
		// getIntExtra.
		getIntent().putExtra(COREMETRICS_TAGTYPE, tag);
	}
	
	/**
	 * @return The tid stored in the intent.
	 */
	public String getCoreMetricsTid() {
		return getNonNullStringExtra(COREMETRICS_TID);
	}

	/**
	 * @param tid The tid to store
	 */
	public void setCoreMetricsTid(String tid) {
		getIntent().putExtra(COREMETRICS_TID, tid);
	}
	
	/**
	 * @return The SR stored in the intent.
	 */
	public String getCoreMetricsSr() {
		return getNonNullStringExtra(COREMETRICS_SR);
	}

	/**
	 * @param sr The SR to store
	 */
	public void setCoreMetricsSr(String sr) {
		getIntent().putExtra(COREMETRICS_SR, sr);
	}
	
	/**
	 * @return The UL stored in the intent.
	 */
	public String getCoreMetricsUl() {
		return getNonNullStringExtra(COREMETRICS_UL);
	}
	
	/**
	 * @param ul The UL to store
	 */
	public void setCoreMetricsUl(String ul) {
		getIntent().putExtra(COREMETRICS_UL, ul);
	}

	/**
	 * @return The RL stored in the intent.
	 */
	public String getCoreMetricsRL() {
		return getNonNullStringExtra(COREMETRICS_RL);
	}
	
	/**
	 * @param rl The RL to store
	 */
	public void setCoreMetricsRL(String rl) {
		getIntent().putExtra(COREMETRICS_RL, rl);
	}
	
	/**
	 * @return The NM stored in the intent.
	 */
	public String getCoreMetricsNM() {
		return getNonNullStringExtra(COREMETRICS_NM);
	}
	
	/**
	 * @param nm The NM to store
	 */
	public void setCoreMetricsNM(String nm) {
		getIntent().putExtra(COREMETRICS_NM, nm);
	}
	
	/**
	 * @return The HR stored in the intent.
	 */
	public String getCoreMetricsHR() {
		return getNonNullStringExtra(COREMETRICS_HR);
	}
	
	/**
	 * @param hr The HR to store
	 */
	public void setCoreMetricsHR(String hr) {
		getIntent().putExtra(COREMETRICS_HR, hr);
	}
	
	/**
	 * @return The CM_RE stored in the intent.
	 */
	public String getCoreMetricsCM_RE() {
		return getNonNullStringExtra(COREMETRICS_CM_RE);
	}
	
	/**
	 * @param cm_re The CM_RE to store
	 */
	public void setCoreMetricsCM_RE(String cm_re) {
		getIntent().putExtra(COREMETRICS_CM_RE, cm_re);
	}
	
	/**
	 * @return The PV_AL2 stored in the intent.
	 */
	public String getCoreMetricsPV_AL2() {
		return getNonNullStringExtra(COREMETRICS_PV_AL2);
	}
	
	/**
	 * @param pv_al2 The PV_AL2 to store
	 */
	public void setCoreMetricsPV_AL2(String pv_al2) {
		getIntent().putExtra(COREMETRICS_PV_AL2, pv_al2);
	}
	
	/**
	 * @return The PV_A21 stored in the intent.
	 */
	public String getCoreMetricsPV_A21() {
		return getNonNullStringExtra(COREMETRICS_PV_A21);
	}
	
	/**
	 * @param pva21 The pv_a21 to store
	 */
	public void setCoreMetricsPV_A21(String pva21) {
		getIntent().putExtra(COREMETRICS_PV_A21, pva21);
	}
	
	/**
	 * @return The date sent stored in the intent.
	 */
	public String getCoreMetricsDateSent() {
		return getNonNullStringExtra(COREMETRICS_DATE_SENT);
	}
	
	/**
	 * @param dateSent The date sent to store
	 */
	public void setCoreMetricsDateSent(String dateSent) {
		getIntent().putExtra(COREMETRICS_DATE_SENT, dateSent);
	}
}
