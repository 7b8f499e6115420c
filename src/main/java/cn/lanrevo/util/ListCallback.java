package cn.lanrevo.util;

import java.util.List;

/**
 * Receives an article list on the main thread; list is null when the fetch or the parse failed.
 */
public interface ListCallback {
	void onListLoaded(String code, List list);
}
