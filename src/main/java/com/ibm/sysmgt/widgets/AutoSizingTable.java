/*
 * Sizes each column once, when the table is built, to the widest preferred width of its header and
 * all of its cells. Rows added to the model later leave the widths as they are.
 */
package com.ibm.sysmgt.widgets;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A JTable whose columns are as wide as their header and their widest cell.
 */
public class AutoSizingTable extends JTable {
    public AutoSizingTable(TableModel model) {
        super(model);

        for (int column = 0; column < getColumnCount(); column++) {
            TableColumn table_column = getColumnModel().getColumn(column);
            // Row -1 asks the header renderer for the header cell itself rather than for a data
            // row.
            Component header = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                    this, table_column.getHeaderValue(), false, false, -1, column);
            int width = header.getPreferredSize().width;

            for (int row = 0; row < getRowCount(); row++) {
                Component cell = prepareRenderer(getCellRenderer(row, column), row, column);
                width = Math.max(width, cell.getPreferredSize().width);
            }

            // The gap between cells is added so that the widest content is not clipped.
            table_column.setPreferredWidth(width + getIntercellSpacing().width);
        }
    }
}
