/*
 * Checks that the version string matches the project.version system property twice: once as
 * Version is normally loaded, and once after copying the archive it came from into a folder whose
 * name contains a space.
 */
package cn.com.talvevo.common;

import static org.junit.Assert.assertEquals;

import cn.com.talvevo.common.om.Version;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 针对打包后的 jar 测试版本信息的读取
 */
public class VersionIT {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsVersionFromJarManifest() throws Exception {
        assertEquals(System.getProperty("project.version"), Version.getVersion());

        // Going through toURI turns an escaped space in the location back into a real space in the
        // file path.
        File jar = new File(Version.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File copy = new File(folder.newFolder("with space"), jar.getName());
        Files.copy(jar.toPath(), copy.toPath());
        // A null parent keeps Version from being found through the normal class path, so the class
        // loaded here comes from the copied archive.
        URLClassLoader loader = new URLClassLoader(new URL[] { copy.toURI().toURL() }, null);
        // The target passed to invoke is null because getVersion is static.
        Object version = loader.loadClass(Version.class.getName()).getMethod("getVersion").invoke(null);
        assertEquals(System.getProperty("project.version"), version);
    }
}
