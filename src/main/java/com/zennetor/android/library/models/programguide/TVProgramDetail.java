/*
 * Holds a show's detail as Gson reads it: a header, five product lists split by role (in show,
 * hosts, guests, models, on set) and the upcoming airings. Each list is null rather than empty
 * when its key is missing, so callers must check before iterating. Nothing is set after parsing.
 */
package com.zennetor.android.library.models.programguide;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * One show of the program guide with its products, people and upcoming airings.
 */
public class TVProgramDetail {

	/**
	 * The key "TvProgramDetailShowHeader" differs in case from the "TVProgramDetail..." list keys;
	 * Gson matches keys exactly, so each spelling must match the answer.
	 */
	@SerializedName("TvProgramDetailShowHeader")
	private TVProgramDetailShowHeader _tvProgramDetailShowHeader;

	@SerializedName("TVProgramDetailProductsInShow")
	private ArrayList<TVProgramDetailProduct> _tVProgramDetailProductsInShow;

	@SerializedName("TVProgramDetailProductsHosts")
	private ArrayList<TVProgramDetailProduct> _tVProgramDetailProductsHosts;

	@SerializedName("TVProgramDetailProductsGuests")
	private ArrayList<TVProgramDetailProduct> _tVProgramDetailProductsGuests;

	@SerializedName("TVProgramDetailProductsModels")
	private ArrayList<TVProgramDetailProduct> _tVProgramDetailProductsModels;

	@SerializedName("TVProgramDetailProductsOnSet")
	private ArrayList<TVProgramDetailProduct> _tVProgramDetailProductsOnSet;

	@SerializedName("TVUpcomingShows")
	private List<TVUpcomingShow> _tVUpcomingShows;

	public TVProgramDetailShowHeader getTvProgramDetailShowHeader() {
		return _tvProgramDetailShowHeader;
	}

	public ArrayList<TVProgramDetailProduct> getTVProgramDetailProductsInShow() {
		return _tVProgramDetailProductsInShow;
	}

	public ArrayList<TVProgramDetailProduct> getTVProgramDetailProductsHosts() {
		return _tVProgramDetailProductsHosts;
	}

	public ArrayList<TVProgramDetailProduct> getTVProgramDetailProductsGuests() {
		return _tVProgramDetailProductsGuests;
	}

	public ArrayList<TVProgramDetailProduct> getTVProgramDetailProductsModels() {
		return _tVProgramDetailProductsModels;
	}

	public ArrayList<TVProgramDetailProduct> getTVProgramDetailProductsOnSet() {
		return _tVProgramDetailProductsOnSet;
	}

	public List<TVUpcomingShow> getTVUpcomingShows() {
		return _tVUpcomingShows;
	}
}
