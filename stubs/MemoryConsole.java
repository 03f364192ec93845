// Stand-in for the systems-management console that loads the Memory plug-in, and for the CIM
// server behind it: it serves the CIM document NAME.xml from the folder given as its argument and
// opens the plug-in in a window. Run against the built classes:
//   java -cp target/classes stubs/MemoryConsole.java stubs

import com.ibm.sysmgt.guis.guitools.LoaderInterface;
import com.ibm.sysmgt.guis.memory.Memory;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilderFactory;

public class MemoryConsole implements LoaderInterface {
    private File folder;

    MemoryConsole(File folder) {
        this.folder = folder;
    }

    public Object CimGetDocument(String name) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder, name + ".xml"));
    }

    public static void main(String[] args) throws Exception {
        MemoryConsole console = new MemoryConsole(new File(args.length > 0 ? args[0] : "stubs"));
        Memory memory = new Memory();

        JFrame frame = new JFrame(memory.getGuiTitle(console));
        frame.add(memory.createGUI(console));
        try {
            memory.loadData(console);
        } catch (Exception e) {
            System.err.println("Cannot load the memory data: " + e);
            System.exit(1);
        }

        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                memory.CleanUp();
            }
        });
        frame.setSize(500, 400);
        frame.setVisible(true);
    }
}
