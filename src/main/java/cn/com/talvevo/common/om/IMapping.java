package cn.com.talvevo.common.om;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts objects to and from byte arrays, streams and files. The constants are charset names.
 * The XML implementation starts with UTF-8 and takes any of these through its charset setter.
 */
public interface IMapping {

    public static final String CS_UTF_8 = "UTF-8";

    public static final String CS_GB2312 = "GB2312";

    public static final String CS_GBK = "GBK";

    public static final String CS_ISO8859_1 = "ISO-8859-1";
    
    /**
     * 将对象转为Byte[]
     * @param obj 要转换的对象
     * @return 转换后的Byte[]
     */
    public byte[] mapToArray(Object obj);
    
    /**
     * 从Byte[]中解析出对象
     * @param clazz 解析对象的类模型
     * @param bytes Byte[]数据
     * @return 解析出的对象
     */
    public Object mapFromArray(Class clazz, byte[] bytes);

    /**
     * 传输对象到流
     * @param obj 要传输的对象
     * @param output 传输流
     * @return 传输流
     */
    public OutputStream mapToStream(Object obj, OutputStream output);

    /**
     * 解析出对象
     * @param clazz 解析对象的类模型
     * @param input 输入流
     * @return 输入流中解析出的对象
     */
    public Object mapFromStream(Class clazz, InputStream input);

    /**
     * 传输对象到文件
     * @param obj 要传输的对象
     * @param fileName 传输到的文件名称(String)
     */
    public void mapToFile(Object obj, String fileName);
    
    /**
     * 传输对象到文件
     * @param obj 要传输的对象
     * @param file 传输到的文件(File)
     */
    public void mapToFile(Object obj, File file);

    /**
     * 从文件中解析出对象
     * @param clazz 解析对象的类模型
     * @param fileName 文件名称(String)
     * @return 文件中解析出的对象
     */
    public Object mapFromFile(Class clazz, String fileName);
    
    /**
     * 从文件中解析出对象
     * @param clazz 解析对象的类模型
     * @param file 文件(File)
     * @return 文件中解析出的对象
     */
    public Object mapFromFile(Class clazz, File file);

}
