/*
 * Holds a 3x3 matrix as nine floats. copy and getValues hand out fresh arrays, and inverse treats
 * entries 0 and 4 as scales and entries 2 and 5 as translations.
 */
package app.helper;

/**
 * 一个专用的数学管理器
 */
public class Matrix3x3 {
    public float[] values = new float[9];

    /**
     * 创建一个全零矩阵
     */
    public Matrix3x3(){
    }

    /**
     * 创建一个适用的矩阵数据
     * @param val 数据
     */
    public Matrix3x3(float[] val){
        this();
        setValues(val);
    }


    /**
     * 复制
     * @return Matrix3x3
     */
    public Matrix3x3 copy(){
       return new Matrix3x3(getValues());
    }


    /**
     * 获取矩阵数据
     * @return 属性
     */
    public float[] getValues(){
        float[] val = new float[9];
        System.arraycopy(values, 0, val, 0, 9);

        return val;
    }

    /**
     * 获取逆变换矩阵（只考虑缩放和平移）
     * @return 逆变换矩阵
     */
    public Matrix3x3 inverse(){
        float[] m = copy().getValues();
        float scaleX = m[0], scaleY = m[4];

        m[1] = 0.0f;
        // Inverting x' = sx·x + tx gives x = x'/sx - tx/sx; for example, sx 2 and tx 10 yield
        // scale 0.5 and translation -5. All other entries are reset to identity.
        m[2] = -values[2] / scaleX;
        m[3] = 0.0f;
        m[5] = -values[5] / scaleY;
        m[6] = 0.0f;
        m[7] = 0.0f;
        m[8] = 1.0f;

        m[0] = 1 / scaleX;
        m[4] = 1 / scaleY;

        return new Matrix3x3(m);
    }

    /**
     * 设置矩阵数据
     * @param val 设置值
     */
    public void setValues(float[] val){
        int len = val.length;

        // Copies val.length entries, so a shorter array leaves the rest unchanged and a longer one
        // throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<len;i++){
            values[i] = val[i];
        }
    }
}
