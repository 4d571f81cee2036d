package cn.com.talvevo.common;

import static org.junit.Assert.assertEquals;

import cn.com.talvevo.common.om.Version;

import org.junit.Test;

/**
 * 针对打包后的 jar 测试版本信息的读取
 */
public class VersionIT {

    @Test
    public void readsVersionFromJarManifest() {
        assertEquals(System.getProperty("project.version"), Version.getVersion());
    }
}
