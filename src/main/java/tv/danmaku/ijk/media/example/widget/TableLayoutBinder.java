/*
 * Builds a name/value table by inflating row layouts into a TableLayout and filling each row's
 * name and value TextViews. The table either sits inside a root inflated from a layout resource or
 * is passed in as the root itself. createDialogBuilder wraps that root in an AlertDialog. Each
 * row's views are looked up once and cached in a RowHolder stored as the row's tag.
 */
package tv.danmaku.ijk.media.example.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import tv.danmaku.ijk.media.example.R;

public class TableLayoutBinder {

    private ViewGroup root;
    private TableLayout table;
    private Context context;
    
    public TableLayoutBinder(Context context, int res) {
        this.context = context;
        // Inflated without a parent; the layout must contain a view with id table, which receives
        // the rows.
        root = (ViewGroup)LayoutInflater.from(context).inflate(res,null);
        table = root.findViewById(R.id.table);
    }
    
    public TableLayoutBinder(Context context) {
        this(context,R.layout.table_media_info);
    }
    
    /**
     * Here the table is its own root, so getRootView and dialogs use the table directly.
     */
    public TableLayoutBinder (Context context, TableLayout root) {
        this.context = context;
        this.root = root;
        table = root;
    }
    
    public View addRow(int layoutResource,String name, String value) {
        // Inflated against the table to get its layout params but not attached, so the single
        // addView below adds it exactly once.
        ViewGroup row =  (ViewGroup)LayoutInflater.from(context).inflate(layoutResource, table, false);
        bindRow(row, name, value);
        
        table.addView(row);
        return row;
    }
    
    public View addRowWithTitleRes(int resid,String value) {
        return addKeyValueRow(context.getString(resid),value);
    }
    
    public View addKeyValueRow(String name, String value) {
        return addRow(R.layout.table_media_info_row2, name, value);
    }
    
    public View addSectionFromResource(int resid) {
        return addSection(context.getString(resid));
    }
    
    public View addSection(String name) {
        // Section rows carry only a name; a null value is passed through to any value view the
        // layout has.
        return addRow(R.layout.table_media_info_section, name, null);
    }
    
    public AlertDialog.Builder createDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The same root view is reused, so a second dialog built from this binder would try to
        // show a view that already has a parent.
        builder.setView(getRootView());
        
        return builder;
    }
    
    public ViewGroup getRootView() {
        return root;
    }
    
    public static class RowHolder {
        TextView name;
        TextView value;
        
        /**
         * The null checks let layouts that lack a name or value view use the same binding.
         */
        void setName(String nameText) {
            if (name != null) {
                name.setText(nameText);
            }
        }
        
        void setValue(String valueText) {
            if (value != null) {
                value.setText(valueText);
            }
        }
    }

    public RowHolder getRowHolder(View row) {
        // Assumes any existing tag is a RowHolder; a row tagged with something else fails the
        // cast.
        RowHolder h = (RowHolder)row.getTag();
        if (h == null) {
            h = new RowHolder();
            h.name = row.findViewById(R.id.name);
            h.value = row.findViewById(R.id.value);
            
            row.setTag(h);
        }
        
        return h;
    }
    
    public void bindRow(View row, String name, String value) {
        RowHolder h = getRowHolder(row);
        h.setName(name);
        h.setValue(value);
    }
    
    /**
     * Updates only the value of an existing row, reusing the cached holder.
     */
    public void bindValue(View row, String value) {
        RowHolder h = getRowHolder(row);
        h.setValue(value);
    }
}
