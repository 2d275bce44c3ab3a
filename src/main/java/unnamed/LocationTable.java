/*
 * Keeps per-program GL locations as parallel lists, where the same index in every column belongs
 * to the same program. registerProgram appends one value to programs and to each matrix, attribute
 * and block column, and keyOf finds that index by searching programs. Two fields alias other lists
 * and so read the same data under another name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The locations of every shader program the recorder's renderer builds, one column per uniform,
 * attribute or block, and one row per program: keyOf gives a program's row.
 */
public final class LocationTable {
    /**
     * The key column: the index of a program id here is that program's row in every other column.
     */
    public ArrayList programs = new ArrayList();
    public ArrayList mvpMatrixHandles = new ArrayList();
    public ArrayList texMatrixHandles = new ArrayList();
    public ArrayList positionHandles = new ArrayList();
    public ArrayList texCoordHandles = new ArrayList();
    public ArrayList textureSizeHandles = new ArrayList();
    public ArrayList samplerHandles = new ArrayList();
    public ArrayList lutSamplerHandles = new ArrayList();
    public ArrayList lutSizeHandles = new ArrayList();
    public ArrayList paramHandles = new ArrayList();
    public ArrayList extraSamplerHandles = new ArrayList();
    public ArrayList blockIndices = new ArrayList();
    public ArrayList blockBindings = new ArrayList();
    public ArrayList framebufferIds = new ArrayList();
    public ArrayList textureIds = new ArrayList();

    /**
     * Of the final columns, registerProgram fills only the ones it lists; the size, strength,
     * limit and frame columns are not filled by this class.
     */
    public final ArrayList mvpMatrixLocations = new ArrayList();
    // The texture matrix and texture coordinate columns are read under a second name.
    public final ArrayList texMatrixLocations = new ArrayList();
    public final ArrayList matrixLocations = texMatrixLocations;
    public final ArrayList positionLocations = new ArrayList();
    public final ArrayList textureCoordLocations = new ArrayList();
    public final ArrayList texCoordLocations = textureCoordLocations;
    public final ArrayList textureSizeLocations = new ArrayList();
    public final ArrayList strengthLocations = new ArrayList();
    public final ArrayList bottomLimitLocations = new ArrayList();
    public final ArrayList topLimitLocations = new ArrayList();
    public final ArrayList bottomLocations = new ArrayList();
    public final ArrayList topLocations = new ArrayList();
    public final ArrayList lutSizeLocations = new ArrayList();
    public final ArrayList frameSizeLocations = new ArrayList();
    public final ArrayList extraLocations = new ArrayList();
    public final ArrayList primaryBlockIndices = new ArrayList();
    public final ArrayList primaryBlockBindings = new ArrayList();
    public final ArrayList pairedFloatBlockIndices = new ArrayList();
    public final ArrayList pairedFloatBlockBindings = new ArrayList();
    public final ArrayList pairedIntBlockIndices = new ArrayList();
    public final ArrayList pairedIntBlockBindings = new ArrayList();
    public final ArrayList nrBlockIndices = new ArrayList();
    public final ArrayList nrBlockBindings = new ArrayList();

    /** The row of a program, or -1 for one that was never added. */
    public final int keyOf(int program) {
        // indexOf boxes the int and compares by value, so any Integer with the same id matches; a
        // program added twice answers with its first row.
        return this.programs.indexOf(program);
    }

    /** Adds a program with its matrix, attribute and block locations; a disabled block is 0. */
    public final void registerProgram(Integer program, Integer mvpMatrix, Integer texMatrix, Integer position, Integer texCoord, Integer logBlockIndex, Integer logBlockBinding, Integer floatBlockIndex, Integer floatBlockBinding, Integer intBlockIndex, Integer intBlockBinding, Integer nrBlockIndex, Integer nrBlockBinding) {
        // Each listed column gets exactly one append per call, which keeps the rows aligned;
        // leaving one out would shift every later row of that column.
        this.programs.add(program);
        this.mvpMatrixLocations.add(mvpMatrix);
        this.texMatrixLocations.add(texMatrix);
        this.positionLocations.add(position);
        this.textureCoordLocations.add(texCoord);
        // No value is passed for this column, so null holds the row's place.
        this.extraLocations.add(null);
        this.primaryBlockIndices.add(logBlockIndex);
        this.primaryBlockBindings.add(logBlockBinding);
        this.pairedFloatBlockIndices.add(floatBlockIndex);
        this.pairedFloatBlockBindings.add(floatBlockBinding);
        this.pairedIntBlockIndices.add(intBlockIndex);
        this.pairedIntBlockBindings.add(intBlockBinding);
        this.nrBlockIndices.add(nrBlockIndex);
        this.nrBlockBindings.add(nrBlockBinding);
    }

    public final void addProgram(int program, int mvpMatrix, int texMatrix, int position, int texCoord, int logBlockIndex, int logBlockBinding, int floatBlockIndex, int floatBlockBinding, int intBlockIndex, int intBlockBinding, int nrBlockIndex, int nrBlockBinding) {
        // Boxes the ints and adds the same row; the arguments map to registerProgram's one to one.
        registerProgram(program, mvpMatrix, texMatrix, position, texCoord, logBlockIndex, logBlockBinding, floatBlockIndex, floatBlockBinding, intBlockIndex, intBlockBinding, nrBlockIndex, nrBlockBinding);
    }
}
