package com.framework.swing.generic.awt;

import com.framework.swing.generic.tables.Table;
import com.framework.swing.generic.tables.TableSpecificInterface;
import com.framework.swing.generic.tabs.Tab;
import com.framework.swing.generic.tabs.TabMetadataInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Builds a form panel from meta; setMeta must come before draw, because the Tab is built from it.
 */
public class GenericAwt implements InterfaceAwt {
    public String name;
    public TabMetadataInterface meta;
    public Hashtable parameters;
    public Tab tabComponent;

    /**
     *
     * @return JPanel
     */
    public JPanel draw() {
        // Each call replaces tabComponent with a new Tab, and getAll places whichever one is
        // current.
        tabComponent = new Tab(meta);
        return getAll();
    }

    /**
     * Relies on draw having set tabComponent; the save button calls save on this object.
     */
    public JPanel getAll() {
        JPanel total=new JPanel(new BorderLayout());
    JPanel panel=new JPanel(new FlowLayout());
        JLabel label=new JLabel("Por favor inserte sus datos y haga click en salvar:");
        JButton btnSave =new JButton("Salvar");
        btnSave.setSize(100,30);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                save();
            }
        });
        panel.add(btnSave,BorderLayout.SOUTH);
        total.add(label,BorderLayout.NORTH);
        total.add(panel,BorderLayout.SOUTH);
        total.add(tabComponent,BorderLayout.CENTER);
        return total;
    }

    /**
     * Recorre todas las tablas y las salva
     */
    public void save()
    {
// Every element must be a TableSpecificInterface or the cast fails; tables save one after another,
// and a TableSpecificCommon catches its own save exceptions, so one failure does not stop the
// rest. A cell still being edited is finished first, so its value is in the data.
for (int i = 0; i < tabComponent.getTabCount(); i++) {
  JTable grid = ((Table) tabComponent.getComponentAt(i)).getTable();
  if (grid.isEditing()) grid.getCellEditor().stopCellEditing();
}
Enumeration objElements = meta.getTablesObj().elements();
while (objElements.hasMoreElements()) {
  TableSpecificInterface table = (TableSpecificInterface) objElements.nextElement();
  table.save();
}
    }

    /**
     *
     * @return TabMetadataInterface
     */
    public TabMetadataInterface getMeta() {
        return meta;
    }

    /**
     *
     * @param meta TabMetadataInterface
     */
    public void setMeta(TabMetadataInterface meta) {
        this.meta = meta;
    }

    /**
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return Hashtable
     */
    public Hashtable getParameters() {
        return parameters;
    }

    /**
     *
     * @param parameters Hashtable
     */
    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }
}
