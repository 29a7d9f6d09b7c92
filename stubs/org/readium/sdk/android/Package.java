// Stand-in for the Readium SDK's Package (native, not served): reads an EPUB's OPF from its zip with javax.xml DOM.
package org.readium.sdk.android;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Package {
    final File file;
    final String basePath;
    final List<ManifestItem> items = new ArrayList<>();
    final Map<String, String> metas = new HashMap<>();

    public Package(String path) {
        file = new File(path);
        try (ZipFile zip = new ZipFile(file)) {
            Element rootfile = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
            String opf = rootfile.getAttribute("full-path");
            basePath = opf.substring(0, opf.lastIndexOf('/') + 1);
            Document doc = parse(zip, opf);
            NodeList list = doc.getElementsByTagNameNS("*", "item");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                items.add(new ManifestItem(e.getAttribute("id"), e.getAttribute("href"), e.getAttribute("properties")));
            }
            list = doc.getElementsByTagNameNS("*", "meta");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                if (e.hasAttribute("name")) {
                    metas.put(e.getAttribute("name"), e.getAttribute("content"));
                } else if (e.hasAttribute("property")) {
                    metas.put(e.getAttribute("property"), e.getTextContent().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read EPUB package " + path, e);
        }
    }

    static Document parse(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new FileNotFoundException(name);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = zip.getInputStream(entry)) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    public List<ManifestItem> getManifestTable() {
        return items;
    }

    public String getProperty(String name) {
        return metas.get(name);
    }

    public ManifestItem getManifestItemById(String id) {
        for (ManifestItem item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    // href is relative to the OPF's folder; the entry is read whole so the zip can be closed.
    public InputStream getInputStream(String href, boolean unused) throws IOException {
        // The boolean is ignored here, while in the Readium SDK it asks for a ranged stream.
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(basePath + href);
            if (entry == null) {
                throw new FileNotFoundException(basePath + href);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return new ByteArrayInputStream(in.readAllBytes());
            }
        }
    }
}
