package app.collections;

import app.collections.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ob.j_2;

public class SequenceUtils extends SequenceBase {
    public static final List toList(b_2 sequence) {
        Iterator<Object> iterator = sequence.iterator();
        List arrayList = new ArrayList();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        // Returns the shared j_2.n for no elements and an immutable singleton list for one
        // element. Only two or more elements return the mutable ArrayList.
        int size = arrayList.size();
        if (size == 0) {
            return j_2.n;
        }
        if (size != 1) {
            return arrayList;
        }
        List singletonList = Collections.singletonList(arrayList.get(0));
        wb.f_2.d(singletonList, "singletonList(element)");
        return singletonList;
    }
}
