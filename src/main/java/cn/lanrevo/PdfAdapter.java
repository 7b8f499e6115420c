/*
 * List adapter over a list of maps, each read through the keys title, fileCode and fileAddr. Each
 * row shows the title in gray, and tapping the row starts a download through PdfItemClickListener.
 * The list is kept by reference, so callers that change it must call notifyDataSetChanged.
 */
package cn.lanrevo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import cn.lanrevo.util.ApiConfig;

import java.util.List;
import java.util.Map;

class PdfAdapter extends BaseAdapter {
 public List items;
    final PdfListActivity pdfListActivity;

    public PdfAdapter(final PdfListActivity pdfListActivity, List items) {
	this.pdfListActivity = pdfListActivity;
	this.items = items;
        }

    @Override
    public int getCount() {
	// The count is read straight from the held list, so items must not be null.
	return items.size();
        }

    @Override
    public Object getItem(int position) {
	// Null is returned for every position and every id is 0, so items can only be reached through
	// the public items field.
	return null;
        }

    @Override
    public long getItemId(int position) {
	return 0;
        }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	@SuppressWarnings("unchecked")
	Map<String, String> map = (Map<String, String>) items.get(position);
	String title = map.get("title");
	// fileCode becomes the downloaded file's name; the click listener appends .pdf to it.
	final String fileCode = map.get("fileCode");
	// The address is plain string concatenation, with no separator inserted between baseUrl and
	// fileAddr.
	final String url = ApiConfig.baseUrl + map.get("fileAddr");
	
	LayoutInflater inflater = LayoutInflater
		.from(pdfListActivity);

	// A new row is inflated on every call and the passed convertView is discarded, so row views
	// are never recycled.
	convertView = inflater.inflate(R.layout.list_item_pdf, null);
	TableRow rowView = (TableRow) convertView
		.findViewById(R.id.list_tr1);
	rowView.setOnClickListener(new PdfItemClickListener(this, url,
		fileCode));
	TextView titleView = (TextView) convertView
		.findViewById(R.id.item_title_tv);
	titleView.setTextColor(Color.GRAY);
	titleView.setText(title);
	return convertView;
        }

}
