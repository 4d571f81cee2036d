/*
 * Castor-based XML implementation of IMapping that converts objects to and from XML as bytes,
 * streams and files. Every variant funnels into mapToStream or mapFromStream, which create a
 * marshaller or unmarshaller from the shared XMLContext and use defCharset. The context must be
 * set before any mapping call, which XMLMappingFactory does. Failures are printed and reported as
 * a null result, or not reported at all by the void file writers.
 */
package cn.com.talvevo.common.om.xml;

import cn.com.talvevo.common.om.IMapping;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

public class XMLMapping implements IMapping {

    /**
     * Source of marshallers and unmarshallers, carrying any loaded Castor mapping; null until
     * setXmlContext is called.
     */
    private XMLContext xmlContext;

    /**
     * Used both as the character encoding of the writer or reader and as the encoding declared in
     * the XML output.
     */
    private String defCharset = CS_UTF_8;
    
    public byte[] mapToArray(Object obj) {
        if (obj == null)
            return null;

        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        // A null result from mapToStream signals a marshalling failure, so no partial bytes are
        // returned.
        if (mapToStream(obj, byteOutput) == null)
            return null;
        return byteOutput.toByteArray();
    }

    public Object mapFromArray(Class clazz, byte[] bytes){
        // Null or empty input yields null without invoking Castor.
        if (bytes == null || bytes.length < 1)
            return null;

        ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
        return mapFromStream(clazz, byteInput);
    }

    /**
     * 传输对象到流
     * @param obj 要传输的对象
     * @param output 传输流
     * @return 传输流
     */
    public OutputStream mapToStream(Object obj, OutputStream output) {
        if (obj == null)
            return null;
        if (output == null)
            return null;
        try {
            // The writer and the XML declaration share defCharset so the declared encoding matches
            // the bytes; with GBK, for example, Chinese text is written in GBK and declared as
            // GBK.
            OutputStreamWriter writer = new OutputStreamWriter(output, defCharset);
            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setWriter(writer);
            marshaller.setEncoding(defCharset);
            marshaller.marshal(obj);
        }
        catch (MarshalException e) {
            e.printStackTrace();
            return null;
        }
        catch (ValidationException e) {
            e.printStackTrace();
            return null;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The same stream is returned on success so callers can test for null; it is left open for
        // the caller.
        return output;
    }

    /**
     * 解析出对象
     * @param clazz 解析对象的类模型
     * @param input 输入流
     * @return 输入流中解析出的对象
     */
    public Object mapFromStream(Class clazz, InputStream input) {
        Object rtnObj = null;
        try {
            if (input == null)
                return null;
            // Bytes are decoded with defCharset before Castor sees them, so the input must be in
            // that charset.
            InputStreamReader reader = new InputStreamReader(input, defCharset);
            Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            unmarshaller.setClass(clazz);
            rtnObj = unmarshaller.unmarshal(reader);
        }
        catch (MarshalException e) {
            e.printStackTrace();
        }
        catch (ValidationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The input is closed on every path, including streams supplied by the caller, so it
            // cannot be reused afterwards.
            try {
                if (input != null)
                    input.close();
            }
            catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        return rtnObj;
    }

    /**
     * 传输对象到文件
     * @param obj 要传输的对象
     * @param fileName 传输到的文件名
     */
    public void mapToFile(Object obj, String fileName){
        // A null or empty name, or a null object, returns without touching the file system.
        if (fileName == null || "".equals(fileName))
            return;
        if (obj == null)
            return;
        FileOutputStream outputStream = null;
        try {
            // Opening truncates an existing file before marshalling starts, so its old content is
            // gone even if marshalling then fails.
            outputStream = new FileOutputStream(fileName);
            mapToStream(obj, outputStream);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                }
                catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
     * 传输对象到文件
     * @param obj 要传输的对象
     * @param file 传输到的文件
     */
    public void mapToFile(Object obj, File file){
        if (file == null)
            return;
        // A missing path is created here even when obj is null; a directory is skipped and then
        // fails to open below, which is caught and printed.
        if (!file.exists() || !file.isDirectory()) {
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (obj == null)
            return;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            mapToStream(obj, outputStream);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                }
                catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件中解析出对象
     * @param clazz 解析对象的类模型
     * @param fileName 文件名
     * @return 文件中解析出的对象
     */
    public Object mapFromFile(Class clazz, String fileName){
        Object rtnObj = null;
        if (fileName == null || "".equals(fileName))
            return null;
        try {
            // The FileInputStream is closed by mapFromStream; a missing file prints the error and
            // yields null.
            rtnObj = mapFromStream(clazz, new FileInputStream(fileName));
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return rtnObj;
    }

    /**
     * 从文件中解析出对象
     * @param clazz 解析对象的类模型
     * @param file 文件
     * @return 文件中解析出的对象
     */
    public Object mapFromFile(Class clazz, File file){
        Object rtnObj = null;
        // Unlike the String variant, a nonexistent file is rejected up front instead of through
        // FileNotFoundException.
        if (file == null || !file.exists())
            return null;
        try {
            rtnObj = mapFromStream(clazz, new FileInputStream(file));
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return rtnObj;
    }
    
    public String getDefCharset() {
        return defCharset;
    }

    public void setDefCharset(String defCharset) {
        this.defCharset = defCharset;
    }

    public XMLContext getXmlContext() {
        return xmlContext;
    }

    public void setXmlContext(XMLContext xmlContext) {
        this.xmlContext = xmlContext;
    }

}
