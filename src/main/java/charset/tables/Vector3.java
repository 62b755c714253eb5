/*
 * Mutable three-float holder, zero by default; clone builds a new Vector3 copying each component.
 */
package charset.tables;

public class Vector3 {
    public float x   = 0;
    public float y   = 0;
    public float z   = 0;
    @Override
    public Vector3 clone(){
        Vector3 v3 = new Vector3();
        v3.x = this.x;
        v3.y = this.y;
        v3.z = this.z;
        return v3;
    }
}
