/*
 * Reads the version string from the manifest of the jar this class was loaded from, returning an
 * empty string when no jar, manifest or JIT section is found.
 */
package cn.com.talvevo.common.om;

import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Version {

	/**
	 * 获取程序包版本信息
	 * @return String
	 */
	public static String getVersion() {
		try {
			URL url = Version.class.getResource("");
			String fileName = url.getPath();
			if (fileName == null) {
				return "";
			}
			
			// A jar URL path looks like file:/lib/app.jar!/cn/com/...; it is reparsed as a URL,
			// decoded and cut at "!/" to leave the jar's file path. A directory path fails to open
			// below and yields "".
			if ("jar".equalsIgnoreCase(url.getProtocol())) {
				URL jarUrl = new URL(fileName);
				fileName  = jarUrl.toURI().getPath();
				int index = fileName.indexOf("!/");
				if (index != -1) {
					fileName = fileName.substring(0, index);
				}
			}

			JarFile jarFile = new JarFile(fileName);
			Manifest manifest = jarFile.getManifest();
			if (manifest != null) {
				// A JIT section without a JIT-Version entry returns null rather than "".
				Attributes attrs = manifest.getAttributes("JIT");
				if (attrs != null) {
					return attrs.getValue(new Attributes.Name("JIT-Version"));
				}
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return "";
	}
}
