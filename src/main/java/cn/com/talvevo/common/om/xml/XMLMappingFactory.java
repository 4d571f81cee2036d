/*
 * Static factory that builds XMLMapping instances, each with a fresh XMLContext, optionally
 * loading a Castor mapping from a name, File or InputStream and overriding the default UTF-8
 * charset. The File variants delegate to the String or InputStream variant, which return null when
 * loading the mapping fails.
 */
package cn.com.talvevo.common.om.xml;

import cn.com.talvevo.common.om.IMapping;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.XMLContext;
import org.xml.sax.InputSource;

public class XMLMappingFactory {
    
    public static IMapping createMapping(){
        // An empty name skips mapping loading, giving a context with no mapping file.
        return createMapping("");
    }
    
    public static IMapping createMapping(String filename){

        return createMapping(filename, null);
    }
    
    public static IMapping createMapping(String filename, String defCharSet){
        XMLMapping mapping = new XMLMapping();
        try {
            XMLContext xmlContext = new XMLContext();

            // The mapping is added to the context before the context is handed to XMLMapping, so
            // every marshaller it creates uses it.
            if (filename != null  && !"".equals(filename)){
                Mapping castorMapping = xmlContext.createMapping();
                castorMapping.loadMapping(filename);
                xmlContext.addMapping(castorMapping);
            }
            // A null or empty charset keeps XMLMapping's UTF-8 default.
            if (defCharSet != null && !"".equals(defCharSet)){
                mapping.setDefCharset(defCharSet);
            }
            mapping.setXmlContext(xmlContext);
        }
        catch (IOException e) {
            e.printStackTrace();
            // Any load failure discards the partly built mapping and returns null.
            return null;
        }
        catch (MappingException e) {
            e.printStackTrace();
            return null;
        }
        return mapping;
    }    

    public static IMapping createMapping(File file){
        return createMapping(file, null);
    }    
    
    public static IMapping createMapping(File file, String defCharSet){

        IMapping mapping = null;
        // A missing file is not an error: it falls back to a mapping with no loaded mapping file,
        // whereas an existing file that cannot be opened leaves null.
        if (file == null || !file.exists())
            mapping = createMapping("", defCharSet);
        else{
            try {
                mapping = createMapping(new FileInputStream(file), defCharSet);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } 
        return mapping;
    }    
    
    public static IMapping createMapping(InputStream mapInput) {
        return createMapping(mapInput, null);
    }
    
    public static IMapping createMapping(InputStream mapInput, String defCharSet) {
        XMLMapping mapping = new XMLMapping();
        try {
            XMLContext xmlContext = new XMLContext();
            if (mapInput != null){
                Mapping castorMapping = xmlContext.createMapping();
                // The caller's stream is wrapped as a SAX InputSource; this method does not close
                // it.
                castorMapping.loadMapping(new InputSource(mapInput));
                xmlContext.addMapping(castorMapping);
            }
            if (defCharSet != null && !"".equals(defCharSet)){
                mapping.setDefCharset(defCharSet);
            }
            mapping.setXmlContext(xmlContext);
        }
        catch (MappingException e) {
            e.printStackTrace();
            return null;
        }
        return mapping;
    }

}
