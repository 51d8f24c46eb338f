/*
 * Keeps a static map from a random key, stored as an intent extra, to a stack of page layouts, so
 * a screen's layouts are kept without being put into the intent. Every lookup through getResponses
 * also records the looked-up stack as the current one, which getPageLayoutResponseIndex reads, so
 * that index refers to whichever intent was used in the latest call. All public methods
 * synchronize on the class, guarding the map and the current stack together.
 */
package com.zennetor.android.library.helpers.refinement;

import android.content.Intent;

import com.zennetor.android.library.models.pagelayout.PageLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Page layouts that a grid screen has shown, kept per intent as a stack: the newest is on top and
 * back pops it. The intent carries only the key of its stack.
 */
public class HSNRefinement
{
	private static final String INTENT_CONSTANT_RESPONSE_KEY = "HSNRefinement::RESPONSE_KEY";

	/**
	 * Entries leave the map only through clearPageLayoutResponse.
	 */
	private static final Map<String, ArrayList<PageLayout>> _responses = new HashMap<>();
	/**
	 * The stack used last; getPageLayoutResponseIndex reads it.
	 */
	private static ArrayList<PageLayout> _currentResponses = new ArrayList<>();

	public static synchronized void clearPageLayoutResponse(Intent intent)
	{
		String key = intent.getStringExtra(INTENT_CONSTANT_RESPONSE_KEY);
		if (key != null)
		{
			_responses.remove(key);
			// Removing the extra as well means the next add creates a fresh key and stack.
			intent.removeExtra(INTENT_CONSTANT_RESPONSE_KEY);
		}
		// Resets the current stack too, so the index reads -1 until another lookup.
		_currentResponses = new ArrayList<>();
	}

	public static synchronized void addPageLayoutResponse(PageLayout pageLayout, Intent intent)
	{
		String key = intent.getStringExtra(INTENT_CONSTANT_RESPONSE_KEY);
		if (key == null)
		{
			// A random UUID keeps the stacks of different intents apart, even for the same screen
			// class.
			key = UUID.randomUUID().toString();
			intent.putExtra(INTENT_CONSTANT_RESPONSE_KEY, key);
			_responses.put(key, new ArrayList<PageLayout>());
		}
		// getResponses finds the stack by the key and also makes it the current one.
		getResponses(intent).add(pageLayout);
	}

	public static synchronized boolean hasPageLayoutResponse(Intent intent)
	{
		return !getResponses(intent).isEmpty();
	}

	/**
	 * The newest stored layout, or null when none is stored.
	 */
	public static synchronized PageLayout getPageLayoutResponse(Intent intent)
	{
		ArrayList<PageLayout> responses = getResponses(intent);
		// Example: after adding A and then B this returns B; after one removePageLayoutResponse it
		// returns A.
		return responses.isEmpty() ? null : responses.get(responses.size() - 1);
	}

	/**
	 * Index of the newest layout of the stack used last; above 0 an older one lies beneath it.
	 */
	public static synchronized int getPageLayoutResponseIndex()
	{
		// Example: a stack of [A, B] gives 1; an empty stack, or an intent without a key, gives
		// -1.
		return _currentResponses.size() - 1;
	}

	public static synchronized void removePageLayoutResponse(Intent intent)
	{
		ArrayList<PageLayout> responses = getResponses(intent);
		if (!responses.isEmpty())
		{
			responses.remove(responses.size() - 1);
		}
	}

	private static ArrayList<PageLayout> getResponses(Intent intent)
	{
		String key = intent.getStringExtra(INTENT_CONSTANT_RESPONSE_KEY);
		ArrayList<PageLayout> responses = key != null ? _responses.get(key) : null;
		// An intent without a stored stack gets a fresh empty list that is not in the map, so
		// reads see nothing.
		_currentResponses = responses != null ? responses : new ArrayList<PageLayout>();
		return _currentResponses;
	}
}
