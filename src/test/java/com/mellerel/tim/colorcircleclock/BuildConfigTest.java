/*
 * Tests BuildConfig's build constants and its Instant Run hooks: each patch test installs a
 * recording lambda in the static $change field, builds a BuildConfig, and checks which signatures
 * were dispatched. Other tests call access$super directly and check that it reaches the Object
 * methods or rethrows their exceptions. The @After hook clears $change so no patch leaks between
 * tests.
 */
package com.mellerel.tim.colorcircleclock;

import static org.junit.Assert.*;

import com.android.tools.fd.runtime.InstantReloadException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class BuildConfigTest {
    private static final String INIT_ARGS = "init$args.([Ljava/lang/Object;)Ljava/lang/Object;";
    private static final String INIT_BODY = "init$body.(Lcom/mellerel/tim/colorcircleclock/BuildConfig;)V";

    /**
     * Holds one {signature, args} pair per dispatch in arrival order; JUnit makes a new test
     * instance per method, so the list starts empty each time.
     */
    private final List<Object[]> sent = new ArrayList<>();

    @After
    public void removePatch() {
        // $change is static, so leaving a patch installed would route the next test's
        // constructions through it.
        BuildConfig.$change = null;
    }

    /** Installs a patch that records each dispatch and answers init$args with the given constructor. */
    private void patch(String constructor) {
        BuildConfig.$change = (signature, args) -> {
            sent.add(new Object[]{signature, args});
            // Only init$args gets an answer, an array whose first element names the constructor to
            // run; every other signature gets null.
            return signature.equals(INIT_ARGS) ? new Object[]{constructor} : null;
        };
    }

    @Test
    public void buildInfoIsThisDebugBuild() {
        assertTrue(BuildConfig.DEBUG);
        assertEquals("com.mellerel.tim.colorcircleclock", BuildConfig.APPLICATION_ID);
        assertEquals("debug", BuildConfig.BUILD_TYPE);
        assertEquals("", BuildConfig.FLAVOR);
        assertEquals(11, BuildConfig.VERSION_CODE);
        assertEquals("1.1", BuildConfig.VERSION_NAME);
    }

    @Test
    public void constructionWithoutPatchDispatchesNothing() {
        patch("java/lang/Object.()V");
        // Installing and then clearing the patch checks that a null $change bypasses dispatch
        // entirely.
        BuildConfig.$change = null;
        assertNotNull(new BuildConfig());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void constructionWithPatchSendsInitArgsThenInitBody() {
        patch("java/lang/Object.()V");
        BuildConfig config = new BuildConfig();
        assertEquals(2, sent.size());
        assertEquals(INIT_ARGS, sent.get(0)[0]);
        Object[] initArgs = (Object[]) sent.get(0)[1];
        // The first argument of the init$args call is checked to be the very array passed with it.
        assertSame(initArgs, initArgs[0]);
        assertEquals(INIT_BODY, sent.get(1)[0]);
        assertSame(config, ((Object[]) sent.get(1)[1])[0]);
    }

    @Test
    public void constructionWithUnknownConstructorThrows() {
        patch("bogus.()V");
        InstantReloadException e = assertThrows(InstantReloadException.class, BuildConfig::new);
        assertTrue(e.getMessage().contains("'bogus.()V'"));
        // Only init$args reaches the patch, because the bad constructor name fails before
        // init$body.
        assertEquals(1, sent.size());
    }

    @Test
    public void superDispatchReachesObjectMethods() {
        BuildConfig config = new BuildConfig();
        assertEquals(config.toString(), BuildConfig.access$super(config, "toString.()Ljava/lang/String;"));
        assertEquals(config.hashCode(), BuildConfig.access$super(config, "hashCode.()I"));
        assertEquals(true, BuildConfig.access$super(config, "equals.(Ljava/lang/Object;)Z", config));
        assertEquals(BuildConfig.class, BuildConfig.access$super(config, "getClass.()Ljava/lang/Class;"));
        assertNull(BuildConfig.access$super(config, "finalize.()V"));
        // wait and notify need the caller to hold the object's monitor; the 1 ms timeouts let wait
        // return on its own.
        synchronized (config) {
            assertNull(BuildConfig.access$super(config, "wait.(J)V", 1L));
            assertNull(BuildConfig.access$super(config, "wait.(JI)V", 1L, 1));
            assertNull(BuildConfig.access$super(config, "notify.()V"));
            assertNull(BuildConfig.access$super(config, "notifyAll.()V"));
        }
    }

    @Test
    public void superDispatchThrowsWhatTheMethodThrows() {
        BuildConfig config = new BuildConfig();
        assertThrows(CloneNotSupportedException.class,
                () -> BuildConfig.access$super(config, "clone.()Ljava/lang/Object;"));
        // Outside a synchronized block, notify fails with IllegalMonitorStateException.
        assertThrows(IllegalMonitorStateException.class, () -> BuildConfig.access$super(config, "notify.()V"));
        InstantReloadException e = assertThrows(InstantReloadException.class,
                () -> BuildConfig.access$super(config, "bogus"));
        // The message must quote the signature and give its String.hashCode.
        assertTrue(e.getMessage().contains("'bogus' with hashcode " + "bogus".hashCode()));
        synchronized (config) {
            Thread.currentThread().interrupt(); // so that wait() returns at once, by throwing
            assertThrows(InterruptedException.class, () -> BuildConfig.access$super(config, "wait.()V"));
        }
    }
}
