/*
 * Checks that InjectRegistry routes inject(target) to the registered injector whose getKey equals
 * the target's class, and returns that injector's answer. PageInject reads each annotated Page
 * field from the page's intent through AndParser. It gives up with false when pageNo cannot be
 * read, before setting any other field.
 */
package com.prinerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.IInject;
import com.prinerex.andjump.api.PrineRex;
import com.selterel.tga.util.AndParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InjectRegistryTest {

    static class Page {
        Intent intent;
        @PrineRex
        int pageNo;
        @PrineRex
        boolean hasNativeTitle;
        @PrineRex
        String reactTitle;
    }

    static class SubPage extends Page {
    }

    /** Shaped like the generated Qt*Activity injectors: one AndParser read per field. */
    static class PageInject implements IInject {
        @Override
        public Class getKey() {
            return Page.class;
        }

        @Override
        public boolean toInject(Object target) {
            // The cast holds because the registry only hands this injector targets whose class is
            // Page.
            Page page = (Page) target;
            try {
                // The extra is put as the string "12", and the expected result is the int 12.
                page.pageNo = (int) AndParser.parse("int", page.intent, "pageNo");
            } catch (Exception e) {
                return false;
            }
            // Boolean.TRUE.equals turns a missing or null extra into false instead of failing.
            page.hasNativeTitle = Boolean.TRUE.equals(AndParser.parse("boolean", page.intent, "hasNativeTitle"));
            // A missing reactTitle extra simply leaves the field as whatever the cast yields.
            page.reactTitle = (String) AndParser.parse("java.lang.String", page.intent, "reactTitle");
            return true;
        }
    }

    @Test
    public void registeredInjectorFillsRoutedFields() {
        InjectRegistry.registerAll(Arrays.<IInject>asList(new PageInject()));
        Page page = new Page();
        page.intent = new Intent().putExtra("pageNo", "12").putExtra("hasNativeTitle", true).putExtra("reactTitle", "Live");
        assertTrue(InjectRegistry.inject(page));
        assertEquals(12, page.pageNo);
        assertTrue(page.hasNativeTitle);
        assertEquals("Live", page.reactTitle);

        Page missing = new Page();
        missing.intent = new Intent();
        // With an empty intent, the test expects the pageNo read to throw, so inject returns
        // false.
        assertFalse(InjectRegistry.inject(missing));
        // the exact class is the key: a subclass has no injector
        assertFalse(InjectRegistry.inject(new SubPage()));
        // A null target is expected to report false as well.
        assertFalse(InjectRegistry.inject(null));
    }
}
