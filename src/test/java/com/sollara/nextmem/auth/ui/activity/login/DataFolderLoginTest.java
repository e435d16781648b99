package com.sollara.nextmem.auth.ui.activity.login;

import static org.junit.Assert.assertTrue;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * The stand-in servers given another data folder (the setting stubserver.data) that holds the
 * shop's data alone: they start, and the account of stubs/server signs in.
 */
@RunWith(AppTestRunner.class)
public class DataFolderLoginTest {

    private static final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The chain order is needed: the folder exists before the property is set, and the property is
     * set before AppServerRule starts. Teardown runs in reverse.
     */
    @ClassRule
    public static final RuleChain servers = RuleChain.outerRule(folder).around(new ExternalResource() {
        @Override
        protected void before() throws Exception {
            // The folder is new, so Files.copy finds no existing target. It would throw if one
            // were there.
            File data = folder.newFolder("data");
            Files.copy(new File("stubs/server/data.json").toPath(), new File(data, "data.json").toPath());
            System.setProperty("stubserver.data", data.getPath());
        }

        @Override
        protected void after() {
            // Clearing the property afterwards means later test classes start their servers
            // without this folder.
            System.clearProperty("stubserver.data");
        }
    }).around(new AppServerRule());

    /**
     * Gives each test a fresh profile store and fresh client singletons.
     */
    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @Test
    public void aFolderWithoutAccountsSignsInWithTheAccountOfStubsServer() throws Exception {
        // signIn returns a finishing activity only when the login succeeded.
        assertTrue(LoginActivityTest.signIn(LoginActivityTest.EMAIL, LoginActivityTest.PASSWORD).isFinishing());
        assertTrue(LoginActivityTest.isLoggedIn());
    }
}
