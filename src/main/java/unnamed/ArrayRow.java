/*
 * Stores a sparse row of float coefficients keyed by solver variable id, as a singly linked list
 * threaded through three parallel arrays: arrayIndices holds the id, arrayValues the coefficient
 * and arrayNextIndices the slot of the next node, starting from head. Insertion walks the list to
 * find the last node with a smaller id and links the new node after it, taking a free slot chosen
 * via tail and full, a scan for -1 ids, or by doubling the arrays. Each insertion raises the
 * variable's usageCount and calls addToCache with the shared cache, and removal undoes these.
 * Lookups by variable or position walk from head, stopping after numElements steps.
 */
package unnamed;

import java.util.Arrays;

/**
 * Coefficients of solver variables, kept as a linked list over parallel arrays and ordered by
 * variable id.
 */
public final class ArrayRow {

  /**
   * While full is false, the highest slot handed out so far; once full, the slot most recently
   * freed, which the next insert tries to reuse before scanning.
   */
  public int tail = -1;
  public int head = -1;
  /**
   * Set once tail runs past the end of the arrays, after which new slots come from tail reuse or a
   * scan instead of tail + 1.
   */
  public boolean full = false;
  public final VariableCache cache;
  public final ParamSet system;
  /**
   * Capacity of the three arrays; starts at 8 and doubles on each growth, with all three copied to
   * the same length so slot numbers stay valid.
   */
  public int currentSize = 8;
  public int[] arrayIndices = new int[currentSize];
  public int[] arrayNextIndices = new int[currentSize];
  public float[] arrayValues = new float[currentSize];
  /**
   * Count of linked nodes; every walk stops after this many steps as well as at a -1 link.
   */
  public int numElements = 0;

  public ArrayRow(VariableCache cache, ParamSet system) {
    this.cache = cache;
    this.system = system;
  }

  /**
   * Adds value to v's coefficient, treating magnitudes under 0.001 as zero: a negligible value is
   * ignored, and an entry whose sum falls inside that band is unlinked, e.g. 0.5 added to -0.4995
   * gives 0.0005, which becomes 0 and is removed.
   */
  public final void add(SolverVariable v, float value, boolean removeFromDefinition) {
    if (value > -0.001f && value < 0.001f) {
      return;
    }
    // An empty list puts the entry in slot 0 and, from tail -1, advances tail to 0.
    if (head == -1) {
      head = 0;
      arrayValues[head] = value;
      arrayIndices[head] = v.id;
      arrayNextIndices[head] = -1;
      v.usageCount++;
      v.addToCache(this.cache);
      numElements++;
      if (!full) {
        tail++;
        if (tail >= arrayIndices.length) {
          full = true;
          tail = arrayIndices.length - 1;
        }
      }
      return;
    }
    int current = head;
    int previous = -1;
    // One pass both finds an existing node for v.id and records in previous the last node with a
    // smaller id, where a new node would be linked.
    for (int i = 0; current != -1 && i < numElements; i++) {
      if (arrayIndices[current] == v.id) {
        arrayValues[current] += value;
        if ((arrayValues[current] > -0.001f) && (arrayValues[current] < 0.001f)) {
          arrayValues[current] = 0; // fix epsilon error
        }
        // A zero sum unlinks the node, moving head if it was first; when full, the freed slot
        // becomes tail so the next insert can try it.
        if (arrayValues[current] == 0) { // remove element
          if (current == head) {
            head = arrayNextIndices[current];
          } else {
            arrayNextIndices[previous] = arrayNextIndices[current];
          }
          if (removeFromDefinition) {
            v.removeFromCache(this.cache);
          }
          if (full) {
            tail = current;
          }
          v.usageCount--;
          numElements--;
        }
        return;
      }
      if (arrayIndices[current] < v.id) { // we may insert here
        previous = current;
      }
      current = arrayNextIndices[current];
    }
    // While not full the next unused slot is tail + 1; when full, tail is reused only if its id is
    // -1, otherwise the index is pushed past the end to force the scan below.
    int availableIndex;
    if (full) {
      if (arrayIndices[tail] != -1) {
        availableIndex = arrayIndices.length;
      } else {
        availableIndex = tail;
      }
    } else {
      availableIndex = tail + 1;
    }
    // Linear scan for a slot whose id is -1, run only when the count shows room left in the
    // arrays.
    if (availableIndex >= arrayIndices.length && numElements < arrayIndices.length) {
      for (int i = 0; i < arrayIndices.length; i++) {
        if (arrayIndices[i] == -1) {
          availableIndex = i;
          break;
        }
      }
    }
    // No free slot: double the arrays and use the first new slot, e.g. at size 8 the node goes in
    // slot 8 with tail set to 7, which the increment below makes 8.
    if (availableIndex >= arrayIndices.length) {
      availableIndex = arrayIndices.length;
      currentSize *= 2;
      full = false;
      tail = availableIndex - 1;
      arrayValues = Arrays.copyOf(arrayValues, currentSize);
      arrayIndices = Arrays.copyOf(arrayIndices, currentSize);
      arrayNextIndices = Arrays.copyOf(arrayNextIndices, currentSize);
    }
    arrayIndices[availableIndex] = v.id;
    arrayValues[availableIndex] = value;
    // Link after the predecessor if one was found, else the new node becomes head.
    if (previous != -1) {
      arrayNextIndices[availableIndex] = arrayNextIndices[previous];
      arrayNextIndices[previous] = availableIndex;
    } else {
      arrayNextIndices[availableIndex] = head;
      head = availableIndex;
    }
    v.usageCount++;
    v.addToCache(this.cache);
    numElements++;
    if (!full) {
      tail++;
    }

    // Clamps tail to the last slot and switches to full mode once slot numbers run out.
    if (tail >= arrayIndices.length) {
      full = true;
      tail = arrayIndices.length - 1;
    }
  }

  /**
   * Drops each linked variable from the cache by looking it up by id in system.variables, then
   * resets the list state; array contents stay in place and are overwritten by later inserts.
   */
  public final void clear() {
    int current = head;
    for (int i = 0; i < numElements && current != -1; i++) {
      SolverVariable variable = ((SolverVariable[]) system.variables)[arrayIndices[current]];
      if (variable != null) {
        variable.removeFromCache(this.cache);
      }

      current = arrayNextIndices[current];
    }
    head = -1;
    tail = -1;
    full = false;
    numElements = 0;
  }

  /**
   * Walks from head and returns 0 when v is absent, so a missing variable reads the same as a zero
   * coefficient.
   */
  public final float get(SolverVariable v) {
    int count = 0;
    int current = head;
    while (current != -1 && count < numElements) {
      if (arrayIndices[current] == v.id) {
        return arrayValues[current];
      }
      current = arrayNextIndices[current];
      count++;
    }
    return 0;
  }

  public final int getSize() {
    return numElements;
  }

  /**
   * The index counts positions in list order, not slot numbers, and an out-of-range index gives
   * null.
   */
  public final SolverVariable getVariable(int index) {
    int count = 0;
    int current = head;
    while (current != -1 && count < numElements) {
      if (count == index) {
        return ((SolverVariable[]) system.variables)[arrayIndices[current]];
      }
      current = arrayNextIndices[current];
      count++;
    }
    return null;
  }

  /**
   * Same positional walk as getVariable, giving 0 for an out-of-range index.
   */
  public final float getValueAt(int index) {
    int count = 0;
    int current = head;
    while (current != -1 && count < numElements) {
      if (count == index) {
        return arrayValues[current];
      }
      current = arrayNextIndices[current];
      count++;
    }
    return 0;
  }

  /**
   * Replaces v's coefficient instead of adding to it; a value of exactly 0 removes the entry with
   * removeFromDefinition true, and no epsilon test is applied.
   */
  public final void setVariable(SolverVariable v, float value) {
    if (value == 0) {
      removeVariable(v, true);
    } else if (head == -1) {
      head = 0;
      arrayValues[head] = value;
      arrayIndices[head] = v.id;
      arrayNextIndices[head] = -1;
      v.usageCount++;
      v.addToCache(this.cache);
      numElements++;
      if (!full) {
        tail++;
        if (tail >= arrayIndices.length) {
          full = true;
          tail = arrayIndices.length - 1;
        }
      }
    } else {

      final int count = numElements;
      int current = head;
      int previous = -1;
      int indexFound = -1;
      // Same walk as in add: finds the existing node or the predecessor for insertion.
      for (int i = 0; i < count && current != -1; i++) {
        if (arrayIndices[current] == v.id) {
          indexFound = current;
          break;
        }
        if (arrayIndices[current] < v.id) { // we may insert here
          previous = current;
        }
        current = arrayNextIndices[current];
      }

      // An existing node keeps its slot and position; only the value changes, so usageCount is
      // left as is.
      if (indexFound != -1) {
        arrayValues[indexFound] = value;
      } else {

        int availableIndex;
        if (full) {
          if (arrayIndices[tail] != -1) {
            availableIndex = arrayIndices.length;
          } else {
            availableIndex = tail;
          }
        } else {
          availableIndex = tail + 1;
        }

        if (availableIndex >= arrayIndices.length && numElements < arrayIndices.length) {
          for (int i = 0; i < arrayIndices.length; i++) {
            if (arrayIndices[i] == -1) {
              availableIndex = i;
              break;
            }
          }
        }

        if (availableIndex >= arrayIndices.length) {
          availableIndex = arrayIndices.length;
          currentSize *= 2;
          full = false;
          tail = availableIndex - 1;
          arrayValues = Arrays.copyOf(arrayValues, currentSize);
          arrayIndices = Arrays.copyOf(arrayIndices, currentSize);
          arrayNextIndices = Arrays.copyOf(arrayNextIndices, currentSize);
        }

        arrayIndices[availableIndex] = v.id;
        arrayValues[availableIndex] = value;
        if (previous != -1) {
          arrayNextIndices[availableIndex] = arrayNextIndices[previous];
          arrayNextIndices[previous] = availableIndex;
        } else {
          arrayNextIndices[availableIndex] = head;
          head = availableIndex;
        }
        v.usageCount++;
        v.addToCache(this.cache);

        numElements++;
        if (!full) {
          tail++;
        }
        // Also enters full mode when the count reaches capacity, even if tail has not reached the
        // end.
        if (numElements >= arrayIndices.length) {
          full = true;
        }

        if (tail >= arrayIndices.length) {
          full = true;
          tail = arrayIndices.length - 1;
        }
      }
    }
  }

  /**
   * Unlinks v's node and returns its old coefficient, or 0 when v is absent; removeFromDefinition
   * decides whether the variable is also dropped from the cache.
   */
  public final float removeVariable(SolverVariable v, boolean removeFromDefinition) {
    int current = head;
    if (current != -1) {
      final int count = numElements;
      int previous = -1;
      for (int i = 0; current != -1 && i < count; i++) {
        if (arrayIndices[current] == v.id) {
          if (current == head) {
            head = arrayNextIndices[current];
          } else {
            arrayNextIndices[previous] = arrayNextIndices[current];
          }
          if (removeFromDefinition) {
            v.removeFromCache(this.cache);
          }
          v.usageCount--;
          numElements--;
          // The -1 id is what the free-slot logic in add and setVariable looks for.
          arrayIndices[current] = -1;
          if (full) {
            tail = current;
          }
          // The value is still readable because only the id was cleared.
          return arrayValues[current];
        }
        previous = current;
        current = arrayNextIndices[current];
      }
    }
    return 0;
  }

  @Override
  public final String toString() {
    // Builds " -> value : variable" pairs in list order, resolving each id through
    // system.variables.
    String s = "";

    int current = head;

    for (int i = 0; current != -1 && i < numElements; i++) {
      s += " -> " + arrayValues[current] + " : " + ((SolverVariable[]) system.variables)[arrayIndices[current]];
      current = arrayNextIndices[current];
    }

    return s;
  }
}
